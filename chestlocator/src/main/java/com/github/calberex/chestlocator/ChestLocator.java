package com.github.calberex.chestlocator;

import com.github.calberex.chestlocator.core.config.ChestLocatorTargets;
import com.github.calberex.chestlocator.scan.ContainerClassifier;
import com.github.calberex.chestlocator.scan.MinecartClassifier;
import com.github.calberex.hlocator.client.SingleplayerGate;
import com.github.calberex.hlocator.core.bridge.LocatorBridge;
import com.github.calberex.hlocator.core.config.LocatorConfig;
import com.github.calberex.hlocator.core.config.LocatorConfigIO;
import com.github.calberex.hlocator.core.scan.DetectedTarget;
import com.github.calberex.hlocator.scan.ChunkAreaScanner;
import com.github.calberex.hoverlay.HOverlay;
import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.core.scene.Scene;
import com.github.calberex.hupdater.api.HUpdater;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Entry point and glue for the ChestLocator mod. Loader-specific entrypoints simply call
 * {@link #init(String)}; everything shared — the overlay scene wiring, the scan + push loop, and the
 * on-disk config — lives here.
 *
 * <p>This mod defines the matchers (block-entity / minecart classifiers) and the visual defaults
 * ({@code ChestLocatorTargets}), then hands the recognised targets to the shared {@code hlocator}
 * {@code LocatorBridge}, which builds the styled shapes that are added to this mod's overlay scene.
 */
public final class ChestLocator {

  /** Mod identifier. */
  public static final String MOD_ID = "chestlocator";

  /** Logger scoped to {@link #MOD_ID}. */
  public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

  /** Version of this mod, passed to {@code HUpdater.register}. */
  public static final String VERSION = "2.0.0";

  /** Minecraft version this build targets. */
  public static final String MINECRAFT = "26.3";

  /** {@code update.json} manifest URL used by the update check. */
  public static final String UPDATE_JSON_URL =
      "https://updates.example/chestlocator/update.json";

  /** Project page handed to the update check next to {@link #UPDATE_JSON_URL}. */
  public static final String HOMEPAGE =
      "https://mods.example/chestlocator";

  /** JSON configuration file (per-target settings and master switch). */
  public static final Path CONFIG_FILE = Path.of("config", "chestlocator.json");

  /**
   * The block-entity scan runs once every {@code BLOCK_SCAN_INTERVAL_TICKS} client ticks; frames in
   * between reuse {@link #cachedBlocks}. Minecart entities are scanned every frame in
   * {@link #prepareFrame}.
   */
  private static final int BLOCK_SCAN_INTERVAL_TICKS = 10;

  /**
   * Current configuration. Initialised to the built-in defaults at class-load; {@link #init(String)}
   * replaces it with the file's contents.
   */
  private static LocatorConfig config =
      new LocatorConfig(true, ChestLocatorTargets.DEFAULTS);

  /** Recognised blocks from the last block scan, reused across frames. */
  private static List<DetectedTarget> cachedBlocks = List.of();

  /** Minecart-entity classifier used by the per-frame entity scan. */
  private static final MinecartClassifier minecartClassifier = new MinecartClassifier();

  /** Tick counter used to gate the block scan to once per {@code BLOCK_SCAN_INTERVAL_TICKS}. */
  private static int tickCounter = 0;

  /**
   * Runtime overlay visibility toggle. When {@code false}, {@link #tick}/{@link #prepareFrame} keep
   * {@link #cachedBlocks} empty and the scene cleared. Not persisted.
   */
  private static boolean visible = true;

  private ChestLocator() {}

  /**
   * Initialise common state: load the config, apply the render settings and register the update
   * check.
   *
   * @param loader short loader label used in the log line.
   */
  public static void init(String loader) {
    // The load is given the built-in defaults and replaces the class-load config.
    config = LocatorConfigIO.load(CONFIG_FILE, ChestLocatorTargets.DEFAULTS);
    // This must run after the load, so the draw distance reflects the loaded radius rather than
    // the defaults.
    applyRenderSettings();

    HUpdater.register(
        MOD_ID, "ChestLocator", ChestLocator.UPDATE_JSON_URL, ChestLocator.VERSION,
        ChestLocator.HOMEPAGE);

    LOGGER.info(
        "{} {} initialising ({} / Minecraft {}) — config {} ({} targets)",
        MOD_ID, VERSION, loader, MINECRAFT, CONFIG_FILE.toAbsolutePath(), config.targets().size());
  }

  /** The active configuration. */
  public static LocatorConfig config() {
    return config;
  }

  /** Whether the overlay is currently shown (runtime toggle; see {@link #visible}). */
  public static boolean visible() {
    return visible;
  }

  /**
   * Set the runtime overlay visibility. Turning it off clears the scene immediately.
   */
  public static void setVisible(boolean on) {
    visible = on;
    // Turning the overlay on does not redraw here; the scene is rebuilt on the next prepareFrame.
    if (!on) scene().clear();
  }

  /** Toggle the overlay visibility and return the new value. */
  public static boolean toggleVisible() {
    // setVisible already clears the scene when hiding, and visible is read back after the update.
    setVisible(!visible);
    return visible;
  }

  /**
   * Replace the active config, refresh the render settings and invalidate {@link #cachedBlocks} so
   * the next scan picks up the changes.
   *
   * @param next the new config.
   */
  public static void applyConfig(LocatorConfig next) {
    config = next;
    applyRenderSettings();
    // Emptying the cache means frames until the next block scan, up to BLOCK_SCAN_INTERVAL_TICKS
    // ticks, show only minecarts.
    cachedBlocks = List.of();
  }

  /** Persist the current config to disk. */
  public static void saveConfig() {
    try {
      LocatorConfigIO.save(CONFIG_FILE, config);
    } catch (IOException e) {
      // A save failure is only logged. The in-memory config stays active, and the file keeps its
      // previous contents.
      LOGGER.warn("Failed to save {}", CONFIG_FILE.toAbsolutePath(), e);
    }
  }

  /**
   * Per-tick hook. Rate-limits the block-entity scan to one pass per
   * {@code BLOCK_SCAN_INTERVAL_TICKS}. Clears {@link #cachedBlocks} and the scene when the overlay is
   * not allowed, hidden or disabled in the config.
   *
   * @param level the level to scan.
   * @param cameraPos the camera's current world position, centre of the scan.
   */
  public static void tick(Level level, Vec3 cameraPos) {
    // This returns before tickCounter advances, so a gated tick does not move the scan schedule,
    // and the counter resumes from its old value.
    if (!SingleplayerGate.allow(Minecraft.getInstance()) || !visible || !config.enable()) {
      cachedBlocks = List.of();
      scene().clear();
      return;
    }

    // One block scan per BLOCK_SCAN_INTERVAL_TICKS; the per-frame hook redraws from cachedBlocks.
    if (tickCounter++ % BLOCK_SCAN_INTERVAL_TICKS != 0) return;

    // This is checked only on scan ticks, so a stale cache may survive until the next scan.
    // prepareFrame checks the radius as well, so nothing is drawn meanwhile.
    double radius = config.maxScanRadius();
    if (radius <= 0) {
      cachedBlocks = List.of();
      scene().clear();
      return;
    }

    // This replaces the whole cache, so a container that leaves the radius disappears at the next
    // scan.
    cachedBlocks = ChunkAreaScanner.scanBlockEntities(level, cameraPos, radius, ContainerClassifier.INSTANCE);
  }

  /**
   * Per-frame hook: scans minecart entities live, combines them with the cached blocks and rebuilds
   * the scene. Clears the scene when the overlay is not allowed, hidden, disabled or the scan radius
   * is not positive.
   *
   * @param level the level to scan.
   * @param cameraPos the camera position used for the scan and the scene.
   * @param partialTick the partial tick of this frame, passed to the minecart classifier before the
   *     entity scan.
   */
  public static void prepareFrame(Level level, Vec3 cameraPos, float partialTick) {
    // Unlike tick, this leaves cachedBlocks untouched, because tick is the only place that resets
    // the cache on gating.
    if (!SingleplayerGate.allow(Minecraft.getInstance()) || !visible || !config.enable()) {
      scene().clear();
      return;
    }

    double radius = config.maxScanRadius();
    if (radius <= 0) {
      scene().clear();
      return;
    }

    // This must be set before scanEntities, because the same classifier instance is used inside
    // that scan.
    minecartClassifier.setPartialTick(partialTick);
    // The extra 16 slots are only capacity headroom for minecarts, not a limit; the list still
    // grows if more are found.
    List<DetectedTarget> combined =
        new ArrayList<>(cachedBlocks.size() + 16);
    // Cached blocks go first and minecarts after, and the combined list is passed to the bridge in
    // that order.
    combined.addAll(cachedBlocks);
    combined.addAll(ChunkAreaScanner.scanEntities(level, cameraPos, radius, minecartClassifier));
    pushScene(combined, cameraPos);
  }

  /** Clear this mod's overlay scene and the cached blocks of the last scan. */
  public static void clearScene() {
    cachedBlocks = List.of();
    scene().clear();
  }

  /**
   * Rebuild the scene from {@code targets}: the shared {@code LocatorBridge} builds the styled
   * entries, which are added to the freshly cleared scene.
   */
  private static void pushScene(List<DetectedTarget> targets, Vec3 cameraPos) {
    Vec3d camera = new Vec3d(cameraPos.x, cameraPos.y, cameraPos.z);
    // Always rebuild the scene from scratch so it reflects the current scan.
    Scene scene = scene();
    // Clearing before adding ensures targets missing from this scan are removed rather than left
    // behind.
    scene.clear();
    for (Map.Entry<String, Scene.Entry> e : LocatorBridge.build(targets, config, camera).entrySet()) {
      // The bridge's map keys become the scene entry ids.
      scene.add(e.getKey(), e.getValue().shape(), e.getValue().style());
    }
  }

  /**
   * Refresh the overlay draw distance from the config: the scan radius, floored at {@code 16}
   * blocks, plus {@code 8}.
   */
  private static void applyRenderSettings() {
    // The radius is floored at 16 so the draw distance is never below 24. For example, radius 0 or
    // 10 gives 24, and radius 64 gives 72.
    double radius = Math.max(config.maxScanRadius(), 16.0);
    scene().setMaxRenderDistance(radius + 8.0);
  }

  /** Return this mod's {@code "chestlocator"} overlay scene. */
  private static Scene scene() {
    // Every method looks the scene up by this id, so they all act on the same scene.
    return HOverlay.scene("chestlocator");
  }
}
