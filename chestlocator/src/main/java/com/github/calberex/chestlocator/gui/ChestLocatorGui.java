/*
 * Shows a centred column of toggle buttons over a copy of the active config: the master switch
 * first, then one per target in the config's map order, then a Done button. Each press flips the
 * screen's own copy and relabels its button with the state the flip returns. Nothing reaches
 * ChestLocator until onClose builds a new config from the copy, applies it and saves.
 */
package com.github.calberex.chestlocator.gui;

import com.github.calberex.chestlocator.ChestLocator;
import com.github.calberex.hlocator.core.config.LocatorConfig;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** ChestLocator's options screen. */
public final class ChestLocatorGui {

  private ChestLocatorGui() {}

  /** Open the options screen on the active config. */
  public static void openOptionsNow(Minecraft minecraft) {
    minecraft.setScreen(new OptionsScreen(ChestLocator.config()));
  }

  /**
   * A column of switches: the master switch, then one per target. Closing the screen applies and
   * saves the edited config.
   */
  private static final class OptionsScreen extends Screen {

    private static final int BUTTON_WIDTH = 200;
    private static final int BUTTON_HEIGHT = 20;
    private static final int ROW = 24;

    private boolean enable;
    /**
     * The target switches edit this map in place. A LinkedHashMap keeps the display order, and put
     * on an existing id keeps that id's position.
     */
    private final Map<String, LocatorConfig.Target> targets;

    OptionsScreen(LocatorConfig config) {
      super(Component.translatable("chestlocator.options.title"));
      enable = config.enable();
      // This is a copy, so flipping switches never touches the map of the config still in use.
      targets = new LinkedHashMap<>(config.targets());
    }

    @Override
    protected void init() {
      // Centres the column; for example, a width of 320 gives x = 60.
      int x = (width - BUTTON_WIDTH) / 2;
      int y = 32;
      addSwitch(Component.translatable("chestlocator.options.enable"), enable, x, y, () -> {
        enable = !enable;
        return enable;
      });
      for (String id : targets.keySet()) {
        y += ROW;
        addSwitch(Component.translatable("chestlocator.target." + id), targets.get(id).enabled(), x, y, () -> {
          LocatorConfig.Target t = targets.get(id);
          targets.put(id, new LocatorConfig.Target(!t.enabled(), t.radius(), t.style()));
          // t holds the state before the flip, so its negation is the new state the button shows.
          return !t.enabled();
        });
      }
      addRenderableWidget(Button.builder(Component.translatable("gui.done"), b -> onClose())
          .bounds(x, y + 2 * ROW, BUTTON_WIDTH, BUTTON_HEIGHT).build());
    }

    /** A button showing {@code name} and its state; a press flips the state and shows the new one. */
    private void addSwitch(Component name, boolean on, int x, int y, BooleanSupplier flip) {
      addRenderableWidget(Button.builder(switchLabel(name, on), b -> b.setMessage(switchLabel(name, flip.getAsBoolean())))
          .bounds(x, y, BUTTON_WIDTH, BUTTON_HEIGHT).build());
    }

    private static Component switchLabel(Component name, boolean on) {
      return Component.translatable("chestlocator.options.switch", name,
          Component.translatable(on ? "chestlocator.options.on" : "chestlocator.options.off"));
    }

    @Override
    public void onClose() {
      // The map is copied again so the applied config shares nothing with this screen's map.
      ChestLocator.applyConfig(new LocatorConfig(enable, new LinkedHashMap<>(targets)));
      ChestLocator.saveConfig();
      super.onClose();
    }
  }
}
