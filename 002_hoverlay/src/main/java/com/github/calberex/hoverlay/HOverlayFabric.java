package com.github.calberex.hoverlay;

import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.internal.OverlayRenderer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;

/**
 * Fabric client entrypoint. Renders the overlay after translucent terrain and resets the overlay
 * renderer on disconnect and on client shutdown.
 */
public final class HOverlayFabric implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // Logs the loader name before any hook is registered.
        HOverlay.init("fabric");
        registerLifecycle();
        registerRenderHooks();
    }

    /** Renders the overlay after translucent terrain, relative to the camera position. */
    private static void registerRenderHooks() {
        // Each null check returns early, so a frame without a pose stack, level state, camera
        // state or camera position draws nothing and throws nothing.
        LevelRenderEvents.AFTER_TRANSLUCENT_TERRAIN.register(ctx -> {
            if (ctx.poseStack() == null) return;
            var state = ctx.levelState();
            if (state == null) return;
            var camera = state.cameraRenderState;
            if (camera == null) return;
            var camPos = camera.pos;
            if (camPos == null) return;
            // Fall back to the client's main buffer source when the context provides none.
            MultiBufferSource.BufferSource source = ctx.bufferSource();
            if (source == null) source = Minecraft.getInstance().renderBuffers().bufferSource();
            // The camera position is passed in world coordinates, so the renderer can place
            // geometry relative to the camera.
            OverlayRenderer.render(ctx.poseStack(), source,
                new Vec3d(camPos.x, camPos.y, camPos.z));
        });
    }

    /** Resets the overlay renderer on disconnect and on client shutdown. */
    private static void registerLifecycle() {
        // OverlayRenderer.init() serves as the reset. The same call runs on disconnect and when
        // the client stops.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> OverlayRenderer.init());
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> OverlayRenderer.init());
    }
}
