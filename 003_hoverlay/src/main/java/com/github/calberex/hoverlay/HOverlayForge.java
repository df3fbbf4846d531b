package com.github.calberex.hoverlay;

import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.internal.OverlayRenderer;
import com.mojang.blaze3d.framegraph.FramePass;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.LevelTargetBundle;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.FramePassManager;
import net.minecraftforge.client.event.AddFramePassEvent;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Forge entrypoint that initializes {@link HOverlay} and hooks Hoverlay's rendering into the world.
 *
 * <p>Rendering is registered through Forge's {@link AddFramePassEvent}: every frame it runs
 * {@link OverlayPass}, which draws the scenes into Minecraft's main color target at the
 * {@linkplain LevelRenderState#cameraRenderState camera position}. Persistent render resources are
 * released when the player logs out.
 */
@Mod("hoverlay")
public final class HOverlayForge {

  public HOverlayForge() {
    // Initialize first so HOverlay state exists before either listener below can fire.
    HOverlay.init("forge");
    registerLifecycle();
    registerRenderHook();
  }

  private static void registerLifecycle() {
    // Releases the GPU ring buffers on logout; the next frame with content reallocates them
    // lazily.
    ClientPlayerNetworkEvent.LoggingOut.BUS.addListener(out -> OverlayRenderer.clear());
  }

  private static void registerRenderHook() {
    AddFramePassEvent.BUS.addListener(event -> event.addPass(
        Identifier.fromNamespaceAndPath("hoverlay", "overlay"),
        new OverlayPass()));
  }

  /** Frame-graph pass that renders the overlay scenes into the world's main color target. */
  static final class OverlayPass implements FramePassManager.PassDefinition {
    @Override
    public void extracts(LevelTargetBundle targets, FramePass pass, LevelRenderState level) {
      // Declares the main color target as read and written, and stores the returned handle so
      // passes added later see this pass's output.
      targets.main = pass.readsAndWrites(targets.main);
    }

    @Override
    public void executes(LevelRenderState level) {
      render(level.cameraRenderState.pos);
    }
  }

  /** Renders the overlay scenes relative to the camera position. */
  public static void render(Vec3 cameraPos) {
    // No camera position means nothing is drawn this frame.
    if (cameraPos == null) return;
    OverlayRenderer.render(new PoseStack(), new Vec3d(cameraPos.x, cameraPos.y, cameraPos.z));
  }
}
