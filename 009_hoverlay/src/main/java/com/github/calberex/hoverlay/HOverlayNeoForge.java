/*
 * Client-only NeoForge entry point that initializes HOverlay with a platform tag and registers two
 * game-bus listeners. After translucent blocks render each frame, it passes the pose stack and
 * camera world position to OverlayRenderer; when the player logs out, it calls
 * OverlayRenderer.init.
 */
package com.github.calberex.hoverlay;

import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.internal.OverlayRenderer;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

@Mod(value = "hoverlay", dist = Dist.CLIENT)
public final class HOverlayNeoForge {
	public HOverlayNeoForge(IEventBus eventBus, ModContainer container) {
		HOverlay.init("neoforge");
		// Listeners go on the NeoForge game bus, where render and network events fire, rather than
		// on the mod bus passed in.
		NeoForge.EVENT_BUS.addListener(this::onRenderLevel);
		NeoForge.EVENT_BUS.addListener(this::onLoggingOut);
	}

	private void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
		OverlayRenderer.init();
	}

	private void onRenderLevel(RenderLevelStageEvent.AfterTranslucentBlocks event) {
		PoseStack poseStack = event.getPoseStack();
		// Each value is read from the previous one, so any null in the chain skips this frame's
		// overlay instead of throwing inside the render event.
		if(poseStack==null) return;
		LevelRenderState levelRenderState = event.getLevelRenderState();
		if(levelRenderState==null) return;
		CameraRenderState cameraRenderState = levelRenderState.cameraRenderState;
		if(cameraRenderState==null) return;
		Vec3 cameraPosition = cameraRenderState.pos;
		if (cameraPosition == null) return;
		// The camera position is copied component by component into the core Vec3d type that
		// OverlayRenderer.render takes.
		OverlayRenderer.render(poseStack, new Vec3d(cameraPosition.x, cameraPosition.y, cameraPosition.z));
	}
}
