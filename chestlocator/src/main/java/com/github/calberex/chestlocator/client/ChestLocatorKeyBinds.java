package com.github.calberex.chestlocator.client;

import com.github.calberex.chestlocator.command.ChestLocatorCommands;
import com.github.calberex.chestlocator.gui.ChestLocatorGui;
import com.github.calberex.hlocator.gui.Screens;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.lwjgl.glfw.GLFW;

/**
 * Client key bindings and their dispatch: one key opens the options screen, the other toggles the
 * overlay visibility.
 */
public final class ChestLocatorKeyBinds {

  /** The ChestLocator key category ({@code chestlocator:main}). */
  public static final KeyMapping.Category CATEGORY = KeyMapping.Category.register(
      Identifier.fromNamespaceAndPath("chestlocator", "main")
  );

  /** Keybind to open the mod's options screen; O by default. */
  public static final KeyMapping OPTIONS = new KeyMapping(
      "key.chestlocator.options", GLFW.GLFW_KEY_O, CATEGORY
  );

  /** Keybind to toggle overlay visibility without opening the menu; unbound by default. */
  public static final KeyMapping TOGGLE = new KeyMapping(
      "key.chestlocator.toggle", InputConstants.UNKNOWN.getValue(), CATEGORY
  );

  private ChestLocatorKeyBinds() {}

  /** All key bindings of this mod, for registration by the loaders. */
  public static List<KeyMapping> all() {
    // The options key comes first, then the toggle key.
    return List.of(OPTIONS, TOGGLE);
  }

  /**
   * Client-tick routing: a {@code while consumeClick} loop per key so no press is dropped.
   *
   * @param client the live {@link Minecraft} instance
   */
  public static void tick(Minecraft client) {
    // Every queued press is consumed. A press made while a screen is shown is dropped, not
    // deferred.
    while (OPTIONS.consumeClick()) {
      // Open the options screen only when no screen is currently shown.
      if (Screens.current(client) == null) {
        ChestLocatorGui.openOptionsNow(client);
      }
    }
    while (TOGGLE.consumeClick()) overlay(client, ChestLocatorCommands.toggleVisible());
  }

  /**
   * Show the message above the hotbar (overlay, not chat). No-op when there is no player.
   */
  private static void overlay(Minecraft client, Component message) {
    // The toggle has already been applied by the caller's argument, so without a player only the
    // message is lost.
    if (client.player == null) return;
    client.player.sendOverlayMessage(message);
  }
}
