package com.github.calberex.hoverlay.internal;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.lang.reflect.Method;

import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;

/**
 * Filled-quad {@link RenderType}s: a custom no-depth-test pipeline for
 * see-through fills and vanilla's debug quads otherwise.
 */
final class QuadRenderTypes {
    private QuadRenderTypes() {
    }

    /**
     * Built once when the class initialises, on first use of QuadRenderTypes. If the reflection
     * fails, the class fails to initialise and every later access throws as well.
     */
    private static final RenderType quadType = createQuadType();

    /**
     * Returns the quad pipeline for the given see-through flag: the no-depth-test
     * pipeline for {@code true}, {@link RenderType#debugQuads()} for {@code false}.
     *
     * @param seeThrough {@code true} for the no-depth-test pipeline
     * @return the quad {@link RenderType}
     */
    static RenderType get(boolean seeThrough) {
        // The depth-tested fill uses the vanilla pipeline, whose state is not configured here.
        return seeThrough ? quadType : RenderType.debugQuads();
    }

    // ── Internals ────────────────────────────────────────────────────────────

    /** Subclass exposing {@link RenderStateShard}'s protected built-in shards for quad pipelines. */
    private static final class QuadStateShards extends RenderStateShard {

        /**
         * Never instantiated. The class exists only so its static methods can return
         * RenderStateShard's protected constants.
         */
        private QuadStateShards() {
            super("hoverlay_quad_shards", () -> {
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

        static WriteMaskStateShard colorWrite() {
            return COLOR_WRITE;
        }

        static LayeringStateShard layering() {
            return VIEW_OFFSET_Z_LAYERING;
        }

        static OutputStateShard output() { return MAIN_TARGET; }

    }

    /**
     * Builds the no-depth-test filled-quad pipeline via reflection:
     * {@code RenderType$CompositeState.builder()} → quad shader/depth →
     * {@code RenderType.create(name, POSITION_COLOR, VertexFormat.Mode.QUADS, 1536, state)}.
     *
     * @return the newly created {@link RenderType}
     */
    private static RenderType createQuadType() {
        try {
            // The builder, createCompositeState and RenderType.create are not public, hence
            // reflection. The class names must match runtime names.
            Class<?> stateCls = Class.forName("net.minecraft.client.renderer.RenderType$CompositeState");
            Method builderMethod = stateCls.getDeclaredMethod("builder");
            builderMethod.setAccessible(true);
            Object builder = builderMethod.invoke(null);
            Class<?> builderCls = builder.getClass();

            // Setters are found by name and parameter count only. Unlike the line pipelines, no
            // line state is set.
            invokeSetter(builder, builderCls, "setShaderState", QuadStateShards.shader());
            invokeSetter(builder, builderCls, "setLayeringState", QuadStateShards.layering());
            invokeSetter(builder, builderCls, "setTransparencyState", QuadStateShards.transparency());
            invokeSetter(builder, builderCls, "setOutputState", QuadStateShards.output());
            invokeSetter(builder, builderCls, "setWriteMaskState", QuadStateShards.colorWrite());
            invokeSetter(builder, builderCls, "setCullState", QuadStateShards.cull());
            // This pipeline never depth-tests, so fills show through terrain.
            invokeSetter(builder, builderCls, "setDepthTestState", QuadStateShards.noDepthTest());

            Method createComposite = builderCls.getDeclaredMethod("createCompositeState", boolean.class);
            createComposite.setAccessible(true);
            Object compositeState = createComposite.invoke(builder, false);

            Method create = RenderType.class.getDeclaredMethod("create", String.class, VertexFormat.class,
                    VertexFormat.Mode.class, int.class, stateCls);
            create.setAccessible(true);

            // A fixed name is enough because only one instance of this type is ever created.
            return (RenderType) create.invoke(null, "hoverlay_quads_see_through",
                    DefaultVertexFormat.POSITION_COLOR, VertexFormat.Mode.QUADS,
                    1536, compositeState);

        } catch (ReflectiveOperationException exception) {
            throw new ExceptionInInitializerError(exception);
        }

    }

    /** Invokes the first public single-argument method called {@code name} on {@code builder}. */
    private static void invokeSetter(Object builder, Class<?> type, String name, Object shard)
            throws ReflectiveOperationException {

        // getMethods lists public methods only, inherited ones included. The first name match
        // wins.
        for (Method method : type.getMethods())
            if (method.getName().equals(name) && method.getParameterCount() == 1) {
                method.invoke(builder, shard);
                return;
            }

        throw new NoSuchMethodException(name);

    }

}
