/*
 * Stand-in for Minecraft's render pipeline; not the real thing. It keeps the settings a renderer
 * builds it with (location, culling, depth test, primitive), so a drawn batch can be told apart.
 */
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.platform.DepthTestFunction;

/**
 * How a batch of vertices is drawn.
 */
public final class RenderPipeline {
    private final String location;
    private final boolean cull;
    private final DepthTestFunction depthTestFunction;
    private final String mode;

    private RenderPipeline(Builder builder) {
        this.location = builder.location;
        this.cull = builder.cull;
        this.depthTestFunction = builder.depthTestFunction;
        this.mode = builder.mode;
    }

    /** A builder that starts from the given snippets, later ones overriding earlier ones. */
    public static Builder builder(Snippet... snippets) {
        Builder builder = new Builder();
        for (Snippet snippet : snippets) {
            builder.withCull(snippet.cull()).withDepthTestFunction(snippet.depthTestFunction()).withMode(snippet.mode());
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
     * Settings shared by several pipelines.
     */
    public record Snippet(boolean cull, DepthTestFunction depthTestFunction, String mode) {
    }

    /**
     * Collects a pipeline's settings; culling and depth testing are on by default.
     */
    public static final class Builder {
        private String location;
        private boolean cull = true;
        private DepthTestFunction depthTestFunction = DepthTestFunction.LEQUAL_DEPTH_TEST;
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

        public Builder withMode(String mode) {
            this.mode = mode;
            return this;
        }

        public Snippet buildSnippet() {
            return new Snippet(cull, depthTestFunction, mode);
        }

        public RenderPipeline build() {
            return new RenderPipeline(this);
        }
    }
}
