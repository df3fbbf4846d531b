package com.github.calberex.chestlocator.command;

import com.github.calberex.chestlocator.ChestLocator;

import net.minecraft.network.chat.Component;

/** The actions behind ChestLocator's keys, with the message each shows. */
public final class ChestLocatorCommands {

  private ChestLocatorCommands() {}

  /** Toggle the overlay visibility and return the message that tells the new state. */
  public static Component toggleVisible() {
    return Component.translatable(
        ChestLocator.toggleVisible() ? "chestlocator.overlay.shown" : "chestlocator.overlay.hidden");
  }
}
