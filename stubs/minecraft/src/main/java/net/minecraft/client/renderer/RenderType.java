/*
 * Stand-in for Minecraft's render type under its Mojang name; not the real thing. The Fabric
 * renderer reaches only its composite state, by reflection, to create its own render types.
 */
package net.minecraft.client.renderer;

import java.util.OptionalDouble;

/**
 * Holds the state that a render type is created with.
 */
public abstract class RenderType {
    private RenderType() {
    }

    /**
     * The shards a render type draws with: here, its line width, and whether it draws an outline.
     */
    public static final class CompositeState {
        private final OptionalDouble lineWidth;
        private final boolean outline;

        private CompositeState(OptionalDouble lineWidth, boolean outline) {
            this.lineWidth = lineWidth;
            this.outline = outline;
        }

        private static CompositeStateBuilder builder() {
            return new CompositeStateBuilder();
        }

        /**
         * Collects the shards; a state without a line state has the default width.
         */
        public static final class CompositeStateBuilder {
            private RenderStateShard.LineStateShard lineState = new RenderStateShard.LineStateShard(OptionalDouble.empty());

            private CompositeStateBuilder() {
            }

            public CompositeStateBuilder setLineState(RenderStateShard.LineStateShard lineState) {
                this.lineState = lineState;
                return this;
            }

            private CompositeState createCompositeState(boolean outline) {
                return new CompositeState(lineState.width, outline);
            }
        }
    }
}
