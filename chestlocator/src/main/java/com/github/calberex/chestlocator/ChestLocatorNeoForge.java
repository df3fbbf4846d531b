package com.github.calberex.chestlocator;

import com.github.calberex.chestlocator.client.ChestLocatorKeyBinds;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * NeoForge entry point: registers the keys, runs the key dispatch and the block scan every client
 * tick, rebuilds the scene every frame before hoverlay draws it, and clears it on leaving a world.
 */
@Mod(value = ChestLocator.MOD_ID, dist = Dist.CLIENT)
public final class ChestLocatorNeoForge {

  public ChestLocatorNeoForge(IEventBus modEventBus) {
    ChestLocator.init("neoforge");
    modEventBus.addListener(this::onRegisterKeys);
    NeoForge.EVENT_BUS.addListener(this::onClientTick);
    NeoForge.EVENT_BUS.addListener(this::onRenderLevel);
    NeoForge.EVENT_BUS.addListener(this::onLoggingOut);
  }

  private void onRegisterKeys(RegisterKeyMappingsEvent event) {
    ChestLocatorKeyBinds.all().forEach(event::register);
  }

  private void onClientTick(ClientTickEvent.Post event) {
    Minecraft mc = Minecraft.getInstance();
    ChestLocatorKeyBinds.tick(mc);
    if (mc.level != null) ChestLocator.tick(mc.level, mc.gameRenderer.getMainCamera().getPosition());
  }

  private void onRenderLevel(RenderLevelStageEvent event) {
    // The first stage of the frame, so the scene is rebuilt before hoverlay draws it after the
    // translucent blocks.
    if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_SKY) return;
    Minecraft mc = Minecraft.getInstance();
    if (mc.level == null) return;
    ChestLocator.prepareFrame(mc.level, event.getCamera().getPosition(),
        event.getPartialTick().getGameTimeDeltaPartialTick(false));
  }

  private void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
    ChestLocator.clearScene();
  }
}
