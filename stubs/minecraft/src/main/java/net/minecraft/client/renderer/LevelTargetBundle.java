// Stand-in for Minecraft's LevelTargetBundle, written for the host runs; not the real class.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.resource.ResourceHandle;

/** The level's render targets in the frame graph being built. */
public class LevelTargetBundle {
    public ResourceHandle main = new ResourceHandle("main", 0);
}
