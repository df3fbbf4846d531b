/*
 * Creates and caches class_1921 line values, one per line width for regular lines and one per
 * width for see-through lines. lineType builds a missing entry on first request through reflection
 * on a LineStateShard, a CompositeState builder and a static create method. flushLines passes
 * every cached entry of one kind to method_22994. The see-through pipeline is built once at class
 * load from the LINES_SNIPPET snippet, with depth testing turned off.
 */
package com.github.calberex.hoverlay.internal;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.OptionalDouble;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_10799;
import net.minecraft.class_1921;
import net.minecraft.class_4597;

final class LineRenderTypes {
    private LineRenderTypes() {
    }

    /**
     * Initialized at class load, before any entry can be created; if the reflective read fails,
     * class initialization fails and every later use of the class fails as well.
     */
    private static final RenderPipeline seeThroughPipeline = buildPipeline();

    /*
    Pipeline for see-through lines: the vanilla line snippet with depth testing disabled.
     */
    private static RenderPipeline buildPipeline() {
        try {
            // --- LINES_SNIPPET is read reflectively to reuse the vanilla line snippet. ---
            Field linesField = class_10799.class.getDeclaredField("LINES_SNIPPET");
            // setAccessible allows the read when the field is not public; get(null) only works
            // because the field is static.
            linesField.setAccessible(true);
            RenderPipeline.Snippet linesSnippet = (RenderPipeline.Snippet) linesField.get(null);

            var builder = RenderPipeline.builder(linesSnippet)
                                        .withLocation("pipeline/hoverlay_lines_see_through");
            builder.withDepthTestFunction(DepthTestFunction.NO_DEPTH_TEST);
            return builder.build();
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /*
    Line render types cached by line width, one map for regular and one for see-through lines.
    The width is set through a reflectively built LineStateShard.
     */
    private static final Map<Float, class_1921> linesCache = new ConcurrentHashMap<>();
    private static final Map<Float, class_1921> seeThroughLinesCache = new ConcurrentHashMap<>();

    static class_1921 lineType(boolean seeThrough, float lineWidth) {
        // Zero, negative and NaN widths all collapse to the key 0f, which maps to an empty
        // OptionalDouble. This also stops -0f and 0f from becoming two keys, since Float.equals
        // tells them apart; for example, -2 and 0 share one entry.
        float width = lineWidth > 0 ? lineWidth : 0f;
        // computeIfAbsent runs the reflective creation only for a width that is not yet cached in
        // the chosen map.
        return (seeThrough ? seeThroughLinesCache : linesCache).computeIfAbsent(width, w -> createLineType(seeThrough, w > 0f
            ? OptionalDouble.of(w)
            : OptionalDouble.empty()));
    }

    static void flushLines(class_4597.class_4598 bufferSource, boolean seeThrough) {
        // Only widths already requested through lineType are flushed; widths never requested have
        // no entry.
        for (class_1921 type : (seeThrough ? seeThroughLinesCache : linesCache).values()) {
            bufferSource.method_22994(type);
        }
    }

    private static class_1921 createLineType(boolean seeThrough, OptionalDouble lineWidth) {
        try {
            Constructor<?> lineStateShardCtor =
                Class.forName("net.minecraft.client.renderer.RenderStateShard$LineStateShard")
                     .getDeclaredConstructor(OptionalDouble.class);
            lineStateShardCtor.setAccessible(true);
            Object lineState = lineStateShardCtor.newInstance(lineWidth);

            Class<?> compositeStateClass = Class.forName("net.minecraft.client.renderer.RenderType$CompositeState");
            var compositeStateBuilder = compositeStateClass.getDeclaredMethod("builder");
            compositeStateBuilder.setAccessible(true);
            Object builder = compositeStateBuilder.invoke(null);

            Class<?> builderClass = builder.getClass();
            invokeSetter(builder, builderClass, "setLineState", lineState);
            var createCompositeState = builderClass.getDeclaredMethod("createCompositeState", boolean.class);
            createCompositeState.setAccessible(true);
            Object composite = createCompositeState.invoke(builder, false);

            var create = class_1921.class.getDeclaredMethod("create",
                String.class, int.class, RenderPipeline.class, compositeStateClass);
            create.setAccessible(true);
            // Regular lines use class_10799.field_56833 as their pipeline and see-through lines
            // use the pipeline built above. The name comes from lineTypeName, so it differs by
            // kind and by width.
            return (class_1921) create.invoke(null, lineTypeName(seeThrough, lineWidth),
                1536,
                seeThrough ? seeThroughPipeline : class_10799.field_56833,
                composite);
        } catch (ReflectiveOperationException e) {
            // This runs on the first request for a width, not at class load. computeIfAbsent
            // rethrows it without storing a mapping, so a later call for the same width tries
            // again.
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * For example, a see-through width of 2.5 gives hoverlay_lines_see_through_w2_5, and a regular
     * line with no width gives hoverlay_lines.
     */
    private static String lineTypeName(boolean seeThrough, OptionalDouble lineWidth) {
        StringBuilder name = new StringBuilder("hoverlay_lines");
        if (seeThrough) name.append("_see_through");
        if (lineWidth.isPresent()) name.append("_w")
                                       .append(String.valueOf(lineWidth.getAsDouble()).replace('.', '_'));
        return name.toString();
    }

    /**
     * Invokes the first public single-parameter method with the given name on a builder instance.
     * Throws {@link NoSuchMethodException} if no such method exists.
     */
    private static void invokeSetter(Object builder, Class<?> builderClass, String name, Object arg)
        throws ReflectiveOperationException {
        // getMethods also lists inherited public methods, and the parameter type is not checked.
        // An arg that does not fit the matched method makes invoke throw IllegalArgumentException,
        // which is not a ReflectiveOperationException.
        for (Method method : builderClass.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == 1) {
                method.invoke(builder, arg);
                return;
            }
        }
        throw new NoSuchMethodException(name);
    }
}
