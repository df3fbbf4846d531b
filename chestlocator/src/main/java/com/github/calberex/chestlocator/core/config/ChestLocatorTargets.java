package com.github.calberex.chestlocator.core.config;

import com.github.calberex.hlocator.core.config.LocatorConfig;
import com.github.calberex.hoverlay.core.shape.composite.MarkerStyle;
import com.github.calberex.hoverlay.core.style.ShapeStyle;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The targets ChestLocator recognises, by id, with their default settings: each enabled, with its
 * own colour, drawn dimmer where a block hides it.
 */
public final class ChestLocatorTargets {

  public static final String CHEST = "chest";
  public static final String TRAPPED_CHEST = "trapped_chest";
  public static final String BARREL = "barrel";
  public static final String SHULKER_BOX = "shulker_box";
  public static final String CHEST_MINECART = "chest_minecart";
  public static final String HOPPER_MINECART = "hopper_minecart";

  /** Default radius of the container targets, in blocks. */
  public static final double BLOCK_RADIUS = 32.0;

  /** Default radius of the minecart targets, in blocks. */
  public static final double MINECART_RADIUS = 48.0;

  /** The default settings of every target, in the order the options screen lists them. */
  public static final Map<String, LocatorConfig.Target> DEFAULTS = defaults();

  private ChestLocatorTargets() {}

  private static Map<String, LocatorConfig.Target> defaults() {
    Map<String, LocatorConfig.Target> targets = new LinkedHashMap<>();
    targets.put(CHEST, target(BLOCK_RADIUS, 0xFFFFA520));
    targets.put(TRAPPED_CHEST, target(BLOCK_RADIUS, 0xFFFF4040));
    targets.put(BARREL, target(BLOCK_RADIUS, 0xFFB07838));
    targets.put(SHULKER_BOX, target(BLOCK_RADIUS, 0xFFC070FF));
    targets.put(CHEST_MINECART, target(MINECART_RADIUS, 0xFFFFE040));
    targets.put(HOPPER_MINECART, target(MINECART_RADIUS, 0xFF70C0FF));
    return Collections.unmodifiableMap(targets);
  }

  private static LocatorConfig.Target target(double radius, int argb) {
    MarkerStyle style = MarkerStyle.of(ShapeStyle.of(argb, MarkerStyle.DEFAULT_MAIN_WIDTH)).withHiddenAuto();
    return new LocatorConfig.Target(true, radius, style);
  }
}
