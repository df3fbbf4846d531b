/*
 * Connects the mod to the client loader. On client start it logs initialisation, then registers
 * lifecycle handlers and a world-render hook. The render hook runs after translucent world
 * geometry each frame and passes the matrix stack, a buffer taken from the client instance and the
 * camera position to SceneRenderer.renderOverlay. The lifecycle handlers call
 * SceneRenderer.initialize on disconnect and on client stop.
 */
package com.github.calberex.hoverlay;

import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.internal.SceneRenderer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_243;
import net.minecraft.class_310;

/**
 * Client entrypoint — Fabric Loader / Quilt Loader.
 */
public final class HOverlayFabric implements ClientModInitializer
{
    @Override
    public void onInitializeClient()
    {
        HOverlay.init("quilt");

        /* Register the QUILT / FABRIC mod lifecycle */
        registerLifecycle();
        registerRenderHooks();
    }

    /** Rendering hook, run after translucent world rendering. */
    private static void registerRenderHooks()
    {
        WorldRenderEvents.AFTER_TRANSLUCENT.register(ctx -> {
            // Skips the frame when no matrix stack is supplied, rather than passing null on to
            // renderOverlay.
            if (ctx.matrixStack() == null) return;
            class_243 cameraPos = ctx.camera().method_19326();
            // Copies the camera position into the loader-agnostic Vec3d that renderOverlay
            // receives as its shift.
            Vec3d shift = new Vec3d(cameraPos.field_1352, cameraPos.field_1351, cameraPos.field_1350);
            SceneRenderer.renderOverlay(ctx.matrixStack(),
                class_310.method_1551().method_22940().method_23000(),
                shift);
        });
    }

    /** Hooks disconnect and client shutdown. */
    private static void registerLifecycle()
    {
        // Leaving a server and stopping the client both call the same SceneRenderer.initialize.
        ClientPlayConnectionEvents.DISCONNECT
            .register((handler, client) -> SceneRenderer.initialize());
        ClientLifecycleEvents.CLIENT_STOPPING
            .register(client -> SceneRenderer.initialize());
    }
}
