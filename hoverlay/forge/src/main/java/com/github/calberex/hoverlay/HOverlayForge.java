/*
 * Forge mod entry point: construction initializes the shared overlay with the "forge" platform
 * name and registers a logout listener. The static render method is the per-frame draw entry,
 * called from the level-renderer frame pass. It converts Minecraft's camera position into the core
 * Vec3d and draws into the client's shared buffer source.
 */
package com.github.calberex.hoverlay;

import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.internal.OverlayRenderer;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.fml.common.Mod;

@Mod("hoverlay")
@SuppressWarnings("removal")
public final class HOverlayForge
{
    public HOverlayForge()
    {
        HOverlay.init("forge");
        registerLifecycle();
        registerRenderHook();
    }

    private static void registerLifecycle()
    {
        // OverlayRenderer.init runs again each time the client player logs out.
        ClientPlayerNetworkEvent.LoggingOut.BUS.addListener(event -> OverlayRenderer.init());
    }

    private static void registerRenderHook()
    {
        // Rendering is done via the LevelRendererMixin late-debug pass.
    }

    public static void render(final Vec3 cameraPos)
    {
        // Without a camera position nothing is drawn.
        if(cameraPos == null) return;
        // A fresh PoseStack starts with an identity transform.
        final PoseStack poseStack = new PoseStack();
        final MultiBufferSource.BufferSource bufferSource = Minecraft.getInstance().renderBuffers().bufferSource();
        OverlayRenderer.render(poseStack, bufferSource, new Vec3d(cameraPos.x, cameraPos.y, cameraPos.z));
    }
}
