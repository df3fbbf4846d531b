/*
 * Hooks the overlay into NeoForge on the client. The constructor logs startup and registers two
 * listeners on the game event bus: one that draws the overlay during level rendering, and one that
 * runs on logout.
 */
package com.github.calberex.hoverlay;

import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.internal.OverlayRenderer;

import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * NeoForge entry point. Hooks the overlay renderer into the level render and
 * resets it on logout.
 */
@Mod(value = HOverlay.MOD_ID, dist = Dist.CLIENT)
public final class HOverlayNeoForge {

    /**
     * Listeners go on NeoForge.EVENT_BUS rather than the mod bus passed in, because render and
     * network events are posted on the game bus.
     */
    public HOverlayNeoForge(IEventBus modEventBus, ModContainer container) {
        HOverlay.init("neoforge");

        NeoForge.EVENT_BUS.addListener(this::onRenderLevel);
        NeoForge.EVENT_BUS.addListener(this::onLoggingOut);
    }

    private void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        OverlayRenderer.init();
    }

    private void onRenderLevel(RenderLevelStageEvent event) {
        // The render event fires once per stage, so filtering to this stage draws the overlay
        // exactly once per frame, after translucent blocks.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;
        Vec3 cam = event.getCamera().getPosition();
        // The camera position is copied into the library's own vector type because the renderer
        // works only with that type.
        OverlayRenderer.render(
                event.getPoseStack(),
                Minecraft.getInstance().renderBuffers().bufferSource(),
                new Vec3d(cam.x, cam.y, cam.z));
    }
}
