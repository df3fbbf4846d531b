package com.github.calberex.hoverlay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.core.scene.Scene;
import com.github.calberex.hoverlay.core.shape.Shapes;
import com.github.calberex.hoverlay.core.style.ShapeStyle;
import com.github.calberex.stubs.fabric.FabricHost;
import com.mojang.blaze3d.platform.Window;

import java.util.List;
import java.util.Map;

import net.minecraft.class_4597;

import org.joml.Vector3f;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.opengl.GL11;

/**
 * Frames drawn through the AFTER_TRANSLUCENT hook that {@link HOverlayFabric} registers, fired by the
 * Fabric host as the world render does. Needs an X display (DISPLAY) for the GL context.
 */
class HOverlayFabricTest {
    private static final FabricHost host = new FabricHost();
    private static Window window;

    @BeforeAll
    static void startClient() throws Exception {
        window = new Window(320, 180);
        // Finds HOverlayFabric through fabric.mod.json and runs its onInitializeClient.
        FabricHost.startMods();
    }

    @AfterAll
    static void closeWindow() {
        window.close();
    }

    @BeforeEach
    void reset() {
        HOverlay.clearScenes();
        HOverlay.DebugFlags.setMode("full");
        host.camera(1, 70, -10, 1, 65, 1);
    }

    @Test
    void frameDrawsCuboidIntoItsRenderTypes() {
        HOverlay.scene("test").add("box", Shapes.cuboid(0, 64, 0, 2, 66, 2), new ShapeStyle(0xffffffff, 2f, false, 0x40ffaa00));
        GL11.glDisable(GL11.GL_DEPTH_TEST);

        List<class_4597.class_4598.Batch> drawn = host.renderFrame();

        assertEquals(Map.of("translucent (quads, depth-tested)", 24, "hoverlay_lines_w2_0 (lines, depth-tested)", 24),
            FabricHost.verticesPerType(drawn));
        // Vertices are written relative to the camera, quads in the fill colour.
        assertTrue(drawn.get(0).vertices().stream().anyMatch(v -> v.pos.equals(new Vector3f(-1, -6, 10))));
        assertTrue(drawn.get(0).vertices().stream().allMatch(v -> v.argb == 0x40ffaa00));
        // Depth testing is restored after the see-through pipelines.
        assertTrue(GL11.glIsEnabled(GL11.GL_DEPTH_TEST));
    }

    @Test
    void debugFlagsChooseRenderTypes() {
        Scene scene = HOverlay.scene("test");
        scene.add("box", Shapes.cuboid(0, 64, 0, 2, 66, 2), new ShapeStyle(0xffffffff, 2f, true, 0x40ffffff));
        scene.add("line", Shapes.line(new Vec3d(0, 64, 0), new Vec3d(0, 70, 0)), ShapeStyle.of(0xffffffff, 0f));

        assertEquals(Map.of("hoverlay_quads_see_through (quads, see-through)", 24,
            "hoverlay_lines_see_through_w2_0 (lines, see-through)", 24,
            "hoverlay_lines (lines, depth-tested)", 2), FabricHost.verticesPerType(host.renderFrame()));

        // Without the see-through flag, see-through styles are drawn depth-tested.
        HOverlay.DebugFlags.setMode("fill");
        assertEquals(Map.of("translucent (quads, depth-tested)", 24,
            "hoverlay_lines_w2_0 (lines, depth-tested)", 24,
            "hoverlay_lines (lines, depth-tested)", 2), FabricHost.verticesPerType(host.renderFrame()));

        HOverlay.DebugFlags.setMode("lines");
        assertEquals(Map.of("hoverlay_lines_w2_0 (lines, depth-tested)", 24,
            "hoverlay_lines (lines, depth-tested)", 2), FabricHost.verticesPerType(host.renderFrame()));
    }

    @Test
    void nothingDrawnWhenOffOrOutOfView() {
        HOverlay.scene("test").add("box", Shapes.cuboid(0, 64, 0, 2, 66, 2), ShapeStyle.of(0xffffffff));

        // Turned away from the box, the frustum drops it.
        host.camera(1, 70, -10, 1, 70, -40);
        assertEquals(List.of(), host.renderFrame());

        // With every flag off, the frame draws nothing and leaves the GL state alone.
        host.camera(1, 70, -10, 1, 65, 1);
        HOverlay.DebugFlags.setMode("off");
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        assertEquals(List.of(), host.renderFrame());
        assertFalse(GL11.glIsEnabled(GL11.GL_DEPTH_TEST));
    }
}
