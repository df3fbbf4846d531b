package com.github.calberex.chestlocator;

import com.github.calberex.hoverlay.HOverlay;
import com.github.calberex.stubs.neoforge.NeoForgeHost;

import java.nio.file.Path;

/** The NeoForge host run of ChestLocator: after each frame it prints the ids in the chestlocator scene. */
public final class ChestLocatorRun {

  private ChestLocatorRun() {}

  public static void main(String[] args) throws Exception {
    NeoForgeHost host = new NeoForgeHost();
    host.afterFrame(() -> System.out.println("  chestlocator scene: " + HOverlay.scene(ChestLocator.MOD_ID).ids()));
    host.run(Path.of(args[0]));
  }
}
