package com.github.calberex.hoverlay.internal;

import com.github.calberex.hoverlay.HOverlay;
import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.core.scene.Scene;

import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_9799;

import org.lwjgl.opengl.GL11;

/**
 * Renders all registered {@link Scene}s each frame into a dedicated buffer through a
 * {@link MinecraftRenderBackend}, drawing everything in a single batched pass.
 */
public final class SceneRenderer {

    /**
     * Matches the buffer size passed when the see-through render type is created.
     */
    private static final int bufferSize = 1536;

    /**
     * One buffer is shared by every call and cleared at the end of each frame.
     */
    private static final class_9799 bufferBuilder = new class_9799(bufferSize);

    private SceneRenderer() {}

    private static void renderScenes(MinecraftRenderBackend backend) {
        for (Scene scene : HOverlay.allScenes())
            scene.render(backend);
    }

    public static void renderOverlay(class_4587 poseStack, class_4597 originalBufferSource, Vec3d camPos) {
        // With no scenes or no enabled flags, nothing is allocated and GL state is left untouched.
        if (HOverlay.allScenes().isEmpty()) return;
        if (!HOverlay.DebugFlags.isAnyEnabled()) return;
        class_4597.class_4598 buffers = class_4597.method_22991(bufferBuilder);
        MinecraftRenderBackend backend = new MinecraftRenderBackend(poseStack, buffers, camPos, VisibilityMode.ALL);
        renderScenes(backend);
        // Layers are flushed in a fixed order: see-through fills and lines, then depth-tested
        // fills, then depth-tested lines, each only when its flag is set.
        drawLayers(buffers);
        buffers.method_22993();
        // Cleared after drawing so the next frame starts empty.
        bufferBuilder.method_60809();
        // Runs after drawing because the see-through pipeline turns off depth testing and culling.
        setupGlState();
    }

    // --- Dispatch buffers to GPU in correct order ---

    private static void drawLayers(class_4597.class_4598 buffers) {
        // SEE_THROUGH: depth-disabled fills + lines
        if (HOverlay.DebugFlags.seeThrough) {
            buffers.method_22994(HoverlayRenderTypes.renderType(true));
            LineRenderTypes.flushLines(buffers, true);
        }
        // FILL: depth-tested quads
        if (HOverlay.DebugFlags.fill)
            buffers.method_22994(HoverlayRenderTypes.renderType(false));
        // LINES: depth-tested lines
        if (HOverlay.DebugFlags.lines)
            LineRenderTypes.flushLines(buffers, false);

    }

    private static void setupGlState() {
        // Restore default depth testing, depth writes and face culling.
        GL11.glEnable(GL11.GL_DEPTH_TEST);
        GL11.glDepthMask(true);
        GL11.glDepthFunc(GL11.GL_LEQUAL);
        GL11.glEnable(GL11.GL_CULL_FACE);
        class_310.method_1551().field_1773.method_22974().method_3316();
    }

    public static void initialize() {
    }
}
