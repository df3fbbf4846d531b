// Stand-in for Minecraft's LayeringTransform, written for the host runs; not the real class.
package net.minecraft.client.renderer.rendertype;

/** How a render type's geometry is shifted to avoid z-fighting. */
public enum LayeringTransform {
    NO_LAYERING,
    VIEW_OFFSET_Z_LAYERING
}
