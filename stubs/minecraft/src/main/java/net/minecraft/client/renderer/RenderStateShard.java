/*
 * Stand-in for Minecraft's render state shard under its Mojang name; not the real thing. The
 * Fabric renderer reaches its line state by reflection to set a line width.
 */
package net.minecraft.client.renderer;

import java.util.OptionalDouble;

/**
 * One piece of the state a render type draws with.
 */
public abstract class RenderStateShard {
    RenderStateShard() {
    }

    /**
     * The line width, or none for the default width.
     */
    public static final class LineStateShard extends RenderStateShard {
        final OptionalDouble width;

        LineStateShard(OptionalDouble width) {
            this.width = width;
        }
    }
}
