// Stand-in for Minecraft's RenderPipeline, written for the host runs; not the real class.
package com.mojang.blaze3d.pipeline;

import java.util.Optional;

/** The fixed state a render type draws with: its location, face culling and depth use. */
public final class RenderPipeline {
    private final String location;
    private final boolean cull;
    private final Optional<DepthStencilState> depthStencilState;

    private RenderPipeline(String location, boolean cull, Optional<DepthStencilState> depthStencilState) {
        this.location = location;
        this.cull = cull;
        this.depthStencilState = depthStencilState;
    }

    /** A builder that starts from the given snippets, later ones overriding earlier ones. */
    public static Builder builder(Snippet... snippets) {
        Builder builder = new Builder();
        for (Snippet snippet : snippets) {
            if (snippet.cull() != null) builder.withCull(snippet.cull());
            if (snippet.depthStencilState() != null) builder.withDepthStencilState(snippet.depthStencilState());
        }
        return builder;
    }

    /**
     * Part of a pipeline that several pipelines share; {@code null} leaves a setting as it is.
     *
     * @param cull              face culling
     * @param depthStencilState depth use, empty for none
     */
    public record Snippet(Boolean cull, Optional<DepthStencilState> depthStencilState) {
    }

    /** Collects a pipeline's settings. */
    public static final class Builder {
        private String location;
        private boolean cull = true;
        private Optional<DepthStencilState> depthStencilState = Optional.of(DepthStencilState.DEFAULT);

        private Builder() {
        }

        public Builder withLocation(String location) {
            this.location = location;
            return this;
        }

        public Builder withCull(boolean cull) {
            this.cull = cull;
            return this;
        }

        public Builder withDepthStencilState(Optional<DepthStencilState> depthStencilState) {
            this.depthStencilState = depthStencilState;
            return this;
        }

        /** The settings so far as a snippet. */
        public Snippet buildSnippet() {
            return new Snippet(cull, depthStencilState);
        }

        /** The pipeline; it needs a location. */
        public RenderPipeline build() {
            if (location == null) throw new IllegalStateException("pipeline without a location");
            return new RenderPipeline(location, cull, depthStencilState);
        }
    }
}
