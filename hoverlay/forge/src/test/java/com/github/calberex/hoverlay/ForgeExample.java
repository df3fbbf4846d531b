package com.github.calberex.hoverlay;

import com.github.calberex.hoverlay.core.scene.Scene;
import com.github.calberex.hoverlay.core.shape.Shapes;
import com.github.calberex.hoverlay.core.style.ShapeStyle;
import com.github.calberex.stubs.forge.ForgeHost;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.culling.Frustum;

/**
 * Example caller for the Forge host run: adds the script action {@code box ID X1 Y1 Z1 X2 Y2 Z2},
 * which puts a filled box into the scene "example", and reports after each frame the entries
 * culled by distance (those the frustum was never asked about) and by the frustum.
 */
public final class ForgeExample {
    private ForgeExample() {
    }

    public static void main(String[] args) throws Exception {
        ForgeHost host = new ForgeHost();
        Scene scene = HOverlay.scene("example");
        ShapeStyle style = ShapeStyle.builder().line(0xFFFFAA00).fill(0x40FFAA00).build();
        host.action("box", w -> scene.add(w[1], Shapes.cuboid(Double.parseDouble(w[2]), Double.parseDouble(w[3]),
                Double.parseDouble(w[4]), Double.parseDouble(w[5]), Double.parseDouble(w[6]), Double.parseDouble(w[7])), style));
        host.afterFrame(() -> {
            Frustum frustum = Minecraft.getInstance().gameRenderer.getGameRenderState().levelRenderState.cameraRenderState.cullFrustum;
            int entries = HOverlay.allScenes().stream().filter(Scene::isVisible).mapToInt(s -> s.ids().size()).sum();
            System.out.println("  culled: " + (entries - frustum.tested()) + " by distance, " + frustum.culled() + " by frustum");
        });
        host.run(Path.of(args[0]));
    }
}
