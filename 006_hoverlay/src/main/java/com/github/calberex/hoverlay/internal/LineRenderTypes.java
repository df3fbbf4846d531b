package com.github.calberex.hoverlay.internal;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.OptionalDouble;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;

/**
 * Pool of line {@link RenderType}s, cached by line width.
 *
 * <p>{@link #get(boolean, float)} returns the pipeline for a see-through flag
 * and a line width (a {@code width <= 0} means "default width"). Instances are
 * lazily created on first use — the same (seeThrough, width) pair always
 * returns the same instance.</p>
 */
final class LineRenderTypes {

    private LineRenderTypes() {
    }

    /**
     * One cache per depth-test mode, keyed by the clamped width. ConcurrentHashMap makes
     * computeIfAbsent create each type once even under concurrent calls.
     */
    private static final Map<Float, RenderType> solidLineTypes = new ConcurrentHashMap<>();
    private static final Map<Float, RenderType> seeThroughLineTypes = new ConcurrentHashMap<>();

    /**
     * Returns the line pipeline for the given see-through flag and line
     * width, creating it on first use. A {@code lineWidth <= 0} clamps to
     * {@code 0f}, which maps to an empty OptionalDouble (default width).
     *
     * @param seeThrough {@code true} to render with depth test disabled
     * @param lineWidth  the line width; {@code <= 0} uses the default
     * @return the cached line {@link RenderType}
     */
    static RenderType get(boolean seeThrough, float lineWidth) {
        // Non-positive widths, NaN and -0f all become the key 0f. So get(false, -3f) and
        // get(false, 0f) return the same instance, and the 0f and -0f boxes, which Float.equals
        // tells apart, never split the cache.
        return (seeThrough ? seeThroughLineTypes : solidLineTypes)
                .computeIfAbsent(lineWidth > 0 ? lineWidth : 0f, width ->
                        createLineType(seeThrough, width > 0 ? OptionalDouble.of(width) : OptionalDouble.empty()));
    }

    /**
     * Flushes every line batch built for the given {@code seeThrough} layer.
     * Called by {@link OverlayRenderer} as part of its ordered flush.
     *
     * @param bufferSource the buffer source being rendered into
     * @param seeThrough   which layer to flush
     */
    static void flush(MultiBufferSource.BufferSource bufferSource, boolean seeThrough) {
        // This ends the batch of every cached type for the layer, including widths not used this
        // frame.
        for (RenderType type : (seeThrough ? seeThroughLineTypes : solidLineTypes).values())
            bufferSource.endBatch(type);
    }

    // ── Internals ────────────────────────────────────────────────────────────

    /** Subclass exposing {@link RenderStateShard}'s protected built-in shards for line pipelines. */
    private static final class LineStateShards extends RenderStateShard {

        /**
         * Never instantiated. The class exists only so its static methods can return
         * RenderStateShard's protected constants.
         */
        private LineStateShards() {
            super("hoverlay_shards", () -> {
            }, () -> {
            });
        }

        static ShaderStateShard shader() {
            return POSITION_COLOR_SHADER;
        }

        static TransparencyStateShard transparency() {
            return TRANSLUCENT_TRANSPARENCY;
        }

        static CullStateShard cull() {
            return NO_CULL;
        }

        static DepthTestStateShard noDepthTest() {
            return NO_DEPTH_TEST;
        }

        static DepthTestStateShard lequalDepthTest() {
            return LEQUAL_DEPTH_TEST;
        }

        static WriteMaskStateShard colorWrite() {
            return COLOR_WRITE;
        }

        static LayeringStateShard layering() {
            return VIEW_OFFSET_Z_LAYERING;
        }

        static OutputStateShard output() { return MAIN_TARGET; }

    }

    /**
     * Creates a line {@link RenderType} via reflection:
     * {@code RenderType$CompositeState.builder()} → line state/shader/depth →
     * {@code RenderType.create(name, POSITION_COLOR, VertexFormat.Mode.DEBUG_LINES, 1536, state)}.
     *
     * @param seeThrough {@code true} to disable depth testing
     * @param lineWidth  the OptionalDouble to pass to the {@code LineStateShard} constructor
     * @return the newly created {@link RenderType}
     */
    private static RenderType createLineType(boolean seeThrough, OptionalDouble lineWidth) {
        try {
            // The shard constructor, builder and RenderType.create are not public, hence
            // reflection. The names must match runtime class names; a mismatch fails here on first
            // use of a width.
            Class<?> lineShardCls = Class.forName("net.minecraft.client.renderer.RenderStateShard$LineStateShard");
            Constructor<?> ctor = lineShardCls.getDeclaredConstructor(OptionalDouble.class);
            ctor.setAccessible(true);
            Object lineState = ctor.newInstance(lineWidth);

            Class<?> stateCls = Class.forName("net.minecraft.client.renderer.RenderType$CompositeState");
            Method builderMethod = stateCls.getDeclaredMethod("builder");
            builderMethod.setAccessible(true);
            Object builder = builderMethod.invoke(null);
            Class<?> builderCls = builder.getClass();

            // Setters are found by name and parameter count only.
            invokeSetter(builder, builderCls, "setShaderState", LineStateShards.shader());
            invokeSetter(builder, builderCls, "setLineState", lineState);
            invokeSetter(builder, builderCls, "setLayeringState", LineStateShards.layering());
            invokeSetter(builder, builderCls, "setTransparencyState", LineStateShards.transparency());
            invokeSetter(builder, builderCls, "setOutputState", LineStateShards.output());
            invokeSetter(builder, builderCls, "setWriteMaskState", LineStateShards.colorWrite());
            invokeSetter(builder, builderCls, "setCullState", LineStateShards.cull());
            // See-through lines skip the depth test; solid lines use less-or-equal depth testing.
            invokeSetter(builder, builderCls, "setDepthTestState",
                    seeThrough ? LineStateShards.noDepthTest() : LineStateShards.lequalDepthTest());

            Method createComposite = builderCls.getDeclaredMethod("createCompositeState", boolean.class);
            createComposite.setAccessible(true);
            Object compositeState = createComposite.invoke(builder, false);

            Method create = RenderType.class.getDeclaredMethod("create", String.class, VertexFormat.class,
                    VertexFormat.Mode.class, int.class, stateCls);
            create.setAccessible(true);

            // The name encodes both the flag and the width, so every cached type gets a distinct
            // name. 1536 is the buffer size passed to create.
            return (RenderType) create.invoke(null, lineTypeName(seeThrough, lineWidth),
                    DefaultVertexFormat.POSITION_COLOR, VertexFormat.Mode.DEBUG_LINES,
                    1536, compositeState);

        } catch (ReflectiveOperationException exception) {
            // Rethrown as an Error, so it escapes computeIfAbsent and the render call, and no type
            // is cached for that width; the next request tries again.
            throw new ExceptionInInitializerError(exception);
        }

    }

    /** Builds a stable, readable key encoding the see-through flag and line width. */
    private static String lineTypeName(boolean seeThrough, OptionalDouble lineWidth) {
        StringBuilder name = new StringBuilder("hoverlay_lines");
        if (seeThrough) name.append("_see_through");
        // For example, see-through width 2.5 gives "hoverlay_lines_see_through_w2_5" and solid
        // width 1 gives "hoverlay_lines_w1_0". A float such as 0.1f widens to 0.10000000149011612
        // and yields a long name.
        if (lineWidth.isPresent()) name.append("_w").append(String.valueOf(lineWidth.getAsDouble()).replace('.', '_'));

        return name.toString();
    }

    /** Invokes the first public single-argument method called {@code name} on {@code builder}. */
    private static void invokeSetter(Object builder, Class<?> type, String name, Object shard)
            throws ReflectiveOperationException {

        // getMethods lists public methods only, inherited ones included. The first name match
        // wins, so an overloaded single-argument setter could pick either overload.
        for (Method method : type.getMethods())
            if (method.getName().equals(name) && method.getParameterCount() == 1) {
                method.invoke(builder, shard);
                return;
            }

        throw new NoSuchMethodException(name);

    }

}
