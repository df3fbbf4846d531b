/*
 * Draws frames through the Forge host and checks how many vertices reach each render type. Each
 * test adds one box to the scene test and renders from (0, 65, 0) at a chosen yaw through frame.
 * It then reads back the vertex count per render type. After each test the scenes are cleared and
 * the debug mode is set back to full.
 */
package com.github.calberex.hoverlay;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.github.calberex.hoverlay.core.shape.Shapes;
import com.github.calberex.hoverlay.core.style.ShapeStyle;
import com.github.calberex.stubs.forge.ForgeHost;
import com.mojang.blaze3d.platform.Window;

import java.util.Map;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HOverlayForgeTest {
    private static final Minecraft MC = Minecraft.getInstance();
    /**
     * Both line and fill colours are set, so a box draws quads as well as lines.
     */
    private static final ShapeStyle FILLED = ShapeStyle.builder().line(0xFFFFAA00).fill(0x40FFAA00).build();
    private static Window window;

    @BeforeAll
    static void loadMods() throws Exception {
        window = new Window(320, 180);
        new ForgeHost().loadMods();
    }

    @AfterAll
    static void closeWindow() {
        window.close();
    }

    @AfterEach
    void reset() {
        // The scenes and debug flags live in HOverlay across tests, so they are reset after each
        // one.
        HOverlay.clearScenes();
        HOverlay.DebugFlags.setMode("full");
    }

    /** One frame from (0, 65, 0) at {@code yaw}, optionally without the game's cull frustum. */
    private static Map<String, Integer> frame(float yaw, boolean cullFrustum) {
        Camera camera = MC.gameRenderer.getMainCamera();
        camera.setPosition(new Vec3(0, 65, 0));
        camera.setRotation(yaw, 0);
        MC.gameRenderer.extractCamera();
        if (!cullFrustum) MC.gameRenderer.getGameRenderState().levelRenderState.cameraRenderState.cullFrustum = null;
        MC.levelRenderer.renderLevel(camera);
        return RenderType.takeDrawn();
    }

    private static void addBox(ShapeStyle style) {
        HOverlay.scene("test").add("box", Shapes.cuboid(2, 64, 8, 4, 66, 10), style);
    }

    @Test
    void thePassTheMixinAddsDrawsTheScenes() {
        addBox(FILLED);
        // The 24 quad vertices are 6 faces × 4, and the 24 line vertices are 12 edges × 2.
        assertEquals(Map.of("debug_quads", 24, "lines", 24), frame(0, true));
    }

    @Test
    void debugFlagsChooseTheRenderTypes() {
        addBox(FILLED.withSeeThrough(true));
        assertEquals(Map.of("hoverlay_quads_see_through", 24, "hoverlay_lines_see_through", 24), frame(0, true));
        HOverlay.DebugFlags.setMode("fill");
        // In fill mode the see-through style falls back to the depth-tested types.
        assertEquals(Map.of("debug_quads", 24, "lines", 24), frame(0, true));
        HOverlay.DebugFlags.setMode("lines");
        assertEquals(Map.of("lines", 24), frame(0, true));
        HOverlay.DebugFlags.setMode("off");
        assertEquals(Map.of(), frame(0, true));
    }

    @Test
    void aBoxBehindTheCameraIsCulledWithOrWithoutTheGamesFrustum() {
        addBox(FILLED);
        assertEquals(Map.of(), frame(180, true));
        // With the game's frustum removed, the box behind is still dropped by the overlay's own
        // culling; facing it, the box is drawn.
        assertEquals(Map.of(), frame(180, false));
        assertEquals(Map.of("debug_quads", 24, "lines", 24), frame(0, false));
    }

    @Test
    void noCameraPositionDrawsNothing() {
        addBox(FILLED);
        // A null camera position makes the render draw nothing.
        HOverlayForge.render(null);
        assertEquals(Map.of(), RenderType.takeDrawn());
    }
}
