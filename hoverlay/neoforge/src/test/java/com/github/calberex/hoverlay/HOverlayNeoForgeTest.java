/*
 * Posts every level render stage on the NeoForge event bus and checks that the box is drawn only
 * at the stage after translucent blocks.
 */
package com.github.calberex.hoverlay;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.github.calberex.hoverlay.core.shape.Shapes;
import com.github.calberex.hoverlay.core.style.ShapeStyle;
import com.github.calberex.stubs.neoforge.NeoForgeHost;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Map;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.Test;

class HOverlayNeoForgeTest {

    @Test
    void theScenesAreDrawnOnceAFrameAfterTranslucentBlocks() throws Exception {
        // Try-with-resources closes the window when the test ends, even on failure.
        try (Window window = new Window(320, 180)) {
            new NeoForgeHost().loadMods();
            HOverlay.scene("test").add("box", Shapes.cuboid(2, 64, 8, 4, 66, 10), ShapeStyle.of(0xFFFFAA00));
            Minecraft mc = Minecraft.getInstance();
            Camera camera = mc.gameRenderer.getMainCamera();
            camera.setPosition(new Vec3(0, 65, 0));
            mc.gameRenderer.extractCamera();
            for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) {
                NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, camera, new PoseStack()));
                // Only that stage draws: 24 line vertices for the box's 12 edges, with no quad
                // type at all.
                Map<String, Integer> drawn = stage == RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS ? Map.of("lines", 24) : Map.of();
                // The stage name labels a failing assertion.
                assertEquals(drawn, RenderType.takeDrawn(), stage.name());
            }
        }
    }
}
