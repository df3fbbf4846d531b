package com.github.calberex.hoverlay.internal;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.class_10799;
import net.minecraft.class_1921;

/**
 * Render types for overlay quads.
 *
 * <p>Defines a "see-through" variant with culling and depth testing disabled so that quads remain
 * visible through solid geometry. Depth-tested quads use the game's built-in translucent render type.
 */
final class HoverlayRenderTypes {

    private HoverlayRenderTypes() {}

    // ===========================================================================================
    // See-through pipeline (no culling, no depth test, written via CompositeState)
    // ===========================================================================================

    private static final RenderPipeline seeThroughPipeline = createPipeline();
    /**
     * Static fields initialize in textual order, so the pipeline already exists when
     * createRenderType reads it; placing this field first would pass a null pipeline.
     */
    private static final class_1921 seeThroughRenderType = createRenderType();

    static class_1921 renderType(boolean seeThrough) {
        // Only the see-through type is cached; the depth-tested type comes from
        // class_1921.method_49042() on every call.
        return seeThrough ? seeThroughRenderType : class_1921.method_49042();
    }

    // ===========================================================================================
    // Reflection builders — the snippet, composite state and factory method are not public.
    // ===========================================================================================

    private static RenderPipeline createPipeline() {
        try {
            // Start from the game's debug fill snippet and disable culling and depth testing.
            Field debugFilledSnippetField =
                    class_10799.class.getDeclaredField("DEBUG_FILLED_SNIPPET");
            // Reflection is needed because the field is not public; any lookup failure surfaces as
            // an ExceptionInInitializerError when the class first loads.
            debugFilledSnippetField.setAccessible(true);
            RenderPipeline.Snippet debugFilledSnippet =
                    (RenderPipeline.Snippet) debugFilledSnippetField.get(null);
            RenderPipeline.Builder builder =
                    RenderPipeline.builder(debugFilledSnippet).withLocation("pipeline/hoverlay_quads_see_through").withCull(false);
            // Disabling depth testing and culling keeps quads visible through solid geometry from
            // any side.
            builder.withDepthTestFunction(DepthTestFunction.NO_DEPTH_TEST);
            return builder.build();
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private static class_1921 createRenderType() {
        try {
            // Looked up by name, so a rename makes class initialization fail rather than compile.
            Class<?> compositeStateClass =
                    Class.forName("net.minecraft.client.renderer.RenderType$CompositeState");

            Method compositeBuilderMethod = compositeStateClass.getDeclaredMethod("builder");
            compositeBuilderMethod.setAccessible(true);
            Object compositeBuilder = compositeBuilderMethod.invoke(null);

            Method createCompositeStateMethod =
                    compositeBuilder.getClass().getDeclaredMethod("createCompositeState", boolean.class);
            createCompositeStateMethod.setAccessible(true);
            // The composite state is built with the boolean argument false.
            Object compositeState = createCompositeStateMethod.invoke(compositeBuilder, false);

            Method renderTypeCreateMethod =
                    class_1921.class.getDeclaredMethod("create", String.class, int.class, RenderPipeline.class, compositeStateClass);
            renderTypeCreateMethod.setAccessible(true);
            return (class_1921) renderTypeCreateMethod.invoke(
                    null,
                    "hoverlay_quads_see_through",
                    1536,
                    seeThroughPipeline,
                    compositeState);
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }
}
