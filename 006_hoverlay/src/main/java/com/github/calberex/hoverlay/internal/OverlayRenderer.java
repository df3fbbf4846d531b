package com.github.calberex.hoverlay.internal;

import com.github.calberex.hoverlay.HOverlay;
import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.core.scene.Scene;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;

import org.lwjgl.opengl.GL11;

/**
 * Renders the overlay: every {@link Scene} in the registry is drawn through a
 * {@link WorldRenderBackend}.
 *
 * <p>All geometry goes into a {@link MultiBufferSource.BufferSource} backed by
 * its own {@value #BUFFER_SIZE}-byte buffer. Line and quad meshes use separate
 * render types; {@link #flushLayers} flushes them in the order see-through
 * fill, see-through lines, normal fill, normal lines.</p>
 */

public final class OverlayRenderer {

    private OverlayRenderer() {
    }

    /**
     * Initial capacity, in bytes, of the overlay's private buffer.
     */
    private static final int BUFFER_SIZE = 1536;

    /**
     * One static buffer is reused and cleared every frame. With no locking, render calls must
     * never overlap.
     */
    private static final ByteBufferBuilder buffer = new ByteBufferBuilder(BUFFER_SIZE);

    /**
     * Iterates every registered scene and renders it through {@code backend}.
     *
     * @param backend the shared render sink (line + quad output for all scenes)
     */
    private static void renderScenes(WorldRenderBackend backend) {
        for (var scene : HOverlay.allScenes()) scene.render(backend);
    }

    /**
     * Renders the current frame. Called from a {@code RenderLevelStageEvent}
     * by the matching platform module.
     *
     * <p>Skipped entirely when nothing is registered or when every rendering
     * layer is disabled via {@link HOverlay.DebugModes}. Otherwise the scenes
     * are rendered, all batches are flushed, the buffer is cleared and the
     * default render state is restored.</p>
     *
     * @param stack          the vanilla matrix stack from the pipeline
     * @param vanillaBuffers the pipeline's buffer source (not used; the overlay draws into its own buffer)
     * @param camera         camera position for frustum culling / geometry shift
     */
    public static void render(PoseStack stack, MultiBufferSource vanillaBuffers, Vec3d camera) {
        // Short-circuit when there's nothing to render at all.
        if (HOverlay.allScenes().isEmpty()) return;

        // Checked after the emptiness test, and both run before any buffer or backend is created.
        if (!HOverlay.DebugModes.isActive()) return;

        // A fresh immediate source each frame wraps the shared buffer.
        var bufferSource = MultiBufferSource.immediate(buffer);

        // ALL lets one pass collect both layers; ordering happens only at flush time.
        renderScenes(new WorldRenderBackend(stack, bufferSource, camera, ShapeFilter.ALL));

        // The order matters: normal layers flushed later draw over see-through ones where they
        // overlap. The plain endBatch then draws anything left, such as batches whose toggle
        // changed between sink creation and flush.
        flushLayers(bufferSource);
        bufferSource.endBatch();
        // Cleared so the next frame starts from an empty buffer.
        buffer.clear();

        // Runs after every batch is drawn, so later vanilla rendering starts from default depth,
        // cull, colour and target state.
        setupRenderState();

    }

    /**
     * Flushes batches in the order see-through fill → see-through lines →
     * normal fill → normal lines, each stage only when the corresponding
     * debug mode is enabled.
     */
    private static void flushLayers(MultiBufferSource.BufferSource bufferSource) {
        // The toggles are read again here. A mode change during the frame can skip a stage, and
        // the trailing endBatch still draws what was skipped.
        if (HOverlay.DebugModes.seeThrough) {
            // see-through quads
            bufferSource.endBatch(QuadRenderTypes.get(true));
            // see-through lines
            LineRenderTypes.flush(bufferSource, true);
        }
        if (HOverlay.DebugModes.fill) {
            // normal quads
            bufferSource.endBatch(QuadRenderTypes.get(false));
        }
        if (HOverlay.DebugModes.lines) {
            // normal lines
            LineRenderTypes.flush(bufferSource, false);
        }
    }

    // Restores default depth, cull, shader colour, light layer and main render target after drawing.

    private static void setupRenderState() {
        RenderSystem.enableDepthTest();
        RenderSystem.depthFunc(GL11.GL_LEQUAL);
        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        Minecraft.getInstance().gameRenderer.lightTexture().turnOnLightLayer();
        Minecraft.getInstance().getMainRenderTarget().bindWrite(false);
    }

    /**
     * Called on disconnect; currently does nothing.
     */
    public static void reset() {
    }

}
