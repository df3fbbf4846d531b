/*
 * Stand-in for Fabric API's world render context; not the real thing.
 */
package net.fabricmc.fabric.api.client.rendering.v1;

import net.minecraft.class_4184;
import net.minecraft.class_4587;

/**
 * What a world render callback draws with.
 */
public interface WorldRenderContext {
    /** The matrix stack of the world render. */
    class_4587 matrixStack();

    /** The camera the world is seen from. */
    class_4184 camera();
}
