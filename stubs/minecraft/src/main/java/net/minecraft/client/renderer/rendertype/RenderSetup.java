// Stand-in for Minecraft's RenderSetup, written for the host runs; not the real class.
package net.minecraft.client.renderer.rendertype;

import com.mojang.blaze3d.pipeline.RenderPipeline;

/**
 * What a render type draws with.
 *
 * @param pipeline          the pipeline
 * @param layeringTransform the z-fighting shift
 * @param outputTarget      the target drawn into
 * @param bufferSize        the batch buffer's size in bytes
 */
public record RenderSetup(RenderPipeline pipeline, LayeringTransform layeringTransform, OutputTarget outputTarget,
                          int bufferSize) {

    public static Builder builder(RenderPipeline pipeline) {
        return new Builder(pipeline);
    }

    /** Collects a setup; unset parts keep no layering, the main target and 1536 bytes. */
    public static final class Builder {
        private final RenderPipeline pipeline;
        private LayeringTransform layeringTransform = LayeringTransform.NO_LAYERING;
        private OutputTarget outputTarget = OutputTarget.MAIN_TARGET;
        private int bufferSize = 1536;

        private Builder(RenderPipeline pipeline) {
            this.pipeline = pipeline;
        }

        public Builder setLayeringTransform(LayeringTransform layeringTransform) {
            this.layeringTransform = layeringTransform;
            return this;
        }

        public Builder setOutputTarget(OutputTarget outputTarget) {
            this.outputTarget = outputTarget;
            return this;
        }

        public Builder bufferSize(int bufferSize) {
            this.bufferSize = bufferSize;
            return this;
        }

        public RenderSetup createRenderSetup() {
            return new RenderSetup(pipeline, layeringTransform, outputTarget, bufferSize);
        }
    }
}
