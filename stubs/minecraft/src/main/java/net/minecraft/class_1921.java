/*
 * Stand-in for Minecraft's render type (Fabric's class_1921); not the real thing. It names a kind
 * of batch and the pipeline that draws it.
 */
package net.minecraft;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;

import net.minecraft.client.renderer.RenderType;

/**
 * A kind of batch: vertices buffered under one render type are drawn together by its pipeline.
 */
public final class class_1921 {
    private static final class_1921 translucent = new class_1921("translucent", 786432, class_10799.DEBUG_QUADS, null);

    private final String name;
    private final int bufferSize;
    private final RenderPipeline pipeline;
    private final RenderType.CompositeState state;

    private class_1921(String name, int bufferSize, RenderPipeline pipeline, RenderType.CompositeState state) {
        this.name = name;
        this.bufferSize = bufferSize;
        this.pipeline = pipeline;
        this.state = state;
    }

    private static class_1921 create(String name, int bufferSize, RenderPipeline pipeline, RenderType.CompositeState state) {
        return new class_1921(name, bufferSize, pipeline, state);
    }

    /** The game's depth-tested translucent quads. */
    public static class_1921 method_49042() {
        return translucent;
    }

    /** Its name, primitive and whether it is depth-tested, e.g. {@code translucent (quads, depth-tested)}. */
    @Override
    public String toString() {
        boolean seeThrough = pipeline.getDepthTestFunction() == DepthTestFunction.NO_DEPTH_TEST;
        return name + " (" + pipeline.getMode() + ", " + (seeThrough ? "see-through" : "depth-tested") + ")";
    }
}
