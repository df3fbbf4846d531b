/*
 * Stand-in for Minecraft's render pipeline; not the real thing. It keeps the settings a renderer
 * builds it with (location, culling, depth test and depth use, primitive), so a drawn batch can be
 * told apart.
 */
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.platform.DepthTestFunction;

import java.util.Optional;

/**
 * How a batch of vertices is drawn.
 */
public final class RenderPipeline {
    private final String location;
    private final boolean cull;
    private final DepthTestFunction depthTestFunction;
    private final Optional<DepthStencilState> depthStencilState;
    private final String mode;

    private RenderPipeline(Builder builder) {
        this.location = builder.location;
        this.cull = builder.cull;
        this.depthTestFunction = builder.depthTestFunction;
        this.depthStencilState = builder.depthStencilState;
        this.mode = builder.mode;
    }

    /** A builder that starts from the given snippets, later ones overriding earlier ones. */
    public static Builder builder(Snippet... snippets) {
        Builder builder = new Builder();
        for (Snippet snippet : snippets) {
            if (snippet.cull() != null) builder.withCull(snippet.cull());
            if (snippet.depthTestFunction() != null) builder.withDepthTestFunction(snippet.depthTestFunction());
            if (snippet.depthStencilState() != null) builder.withDepthStencilState(snippet.depthStencilState());
            if (snippet.mode() != null) builder.withMode(snippet.mode());
        }
        return builder;
    }

    public DepthTestFunction getDepthTestFunction() {
        return depthTestFunction;
    }

    /** The primitive the vertices form: {@code "lines"} or {@code "quads"}. */
    public String getMode() {
        return mode;
    }

    /**
     * Settings shared by several pipelines; {@code null} leaves a setting as it is.
     *
     * @param cull              face culling
     * @param depthTestFunction depth test
     * @param depthStencilState depth use, empty for none
     * @param mode              the primitive
     */
    public record Snippet(Boolean cull, DepthTestFunction depthTestFunction,
            Optional<DepthStencilState> depthStencilState, String mode) {
    }

    /**
     * Collects a pipeline's settings; culling and depth testing are on by default.
     */
    public static final class Builder {
        private String location;
        private boolean cull = true;
        private DepthTestFunction depthTestFunction = DepthTestFunction.LEQUAL_DEPTH_TEST;
        private Optional<DepthStencilState> depthStencilState = Optional.of(DepthStencilState.DEFAULT);
        private String mode = "quads";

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

        public Builder withDepthTestFunction(DepthTestFunction depthTestFunction) {
            this.depthTestFunction = depthTestFunction;
            return this;
        }

        public Builder withDepthStencilState(Optional<DepthStencilState> depthStencilState) {
            this.depthStencilState = depthStencilState;
            return this;
        }

        public Builder withMode(String mode) {
            this.mode = mode;
            return this;
        }

        /** The settings so far as a snippet. */
        public Snippet buildSnippet() {
            return new Snippet(cull, depthTestFunction, depthStencilState, mode);
        }

        /** The pipeline; it needs a location. */
        public RenderPipeline build() {
            if (location == null) throw new IllegalStateException("pipeline without a location");
            return new RenderPipeline(this);
        }
    }
}
