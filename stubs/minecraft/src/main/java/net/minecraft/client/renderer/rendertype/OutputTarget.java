// Stand-in for Minecraft's OutputTarget, written for the host runs; not the real class.
package net.minecraft.client.renderer.rendertype;

/** The render target a render type draws into. */
public enum OutputTarget {
    MAIN_TARGET
}
