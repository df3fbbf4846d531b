package com.github.calberex.worldeditcuimulti;

import com.github.calberex.hoverlay.HOverlay;
import com.github.calberex.hoverlay.core.backend.LodSettings;
import com.github.calberex.hoverlay.core.scene.Scene;
import com.github.calberex.hupdater.api.HUpdater;
import com.github.calberex.worldeditcuimulti.client.render.ChunkOverlay;
import com.github.calberex.worldeditcuimulti.core.bridge.SelectionBridge;
import com.github.calberex.worldeditcuimulti.core.capture.CuiRecorder;
import com.github.calberex.worldeditcuimulti.core.config.ConfigIO;
import com.github.calberex.worldeditcuimulti.core.config.CuiConfig;
import com.github.calberex.worldeditcuimulti.core.protocol.CuiParser;
import com.github.calberex.worldeditcuimulti.core.protocol.CuiProtocolException;
import com.github.calberex.worldeditcuimulti.core.session.CuiSession;

import java.io.IOException;
import java.nio.file.Path;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * WorldEditCuiMulti — loader-agnostic core + entry point.
 *
 * <p>Owns the one {@link CuiSession} that the loader entrypoints feed with incoming CUI
 * messages, and the one HOverlay {@link Scene} the
 * {@link com.github.calberex.worldeditcuimulti.core.bridge.SelectionBridge} renders into.
 */
public final class WorldEditCuiMulti {

    /** Mod ID. */
    public static final String MOD_ID = "worldeditcuimulti";

    /** Shared logger for the whole mod. */
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /** Mod version. */
    public static final String VERSION = "4.0.0";

    /** Minecraft version this build targets. */
    public static final String MINECRAFT = "1.21.3";

    /** HUpdater update metadata URL. */
    public static final String UPDATE_JSON_URL = "https://updates.example/worldeditcui/update.json";

    /** HUpdater homepage / download link. */
    public static final String HOMEPAGE = "https://mods.example/worldeditcui";

    /**
     * System property that enables CUI capture recording. When set (e.g.
     * {@code -Dwecuim.record=run/cui-session.log}) every incoming raw CUI line is handed to the
     * recorder started with that value (see {@code CuiRecorder}).
     */
    public static final String RECORD_PROPERTY = "wecuim.record";

    /** Where the user-facing config file lives ({@code config/worldeditcuimulti.json}). */
    public static final Path CONFIG_FILE = Path.of("config", "worldeditcuimulti.json");

    /** The single CUI session. */
    private static final CuiSession SESSION = new CuiSession();
    /** CUI capture recorder (only started when {@value #RECORD_PROPERTY} is set). */
    private static final CuiRecorder RECORDER = new CuiRecorder();

    /**
     * Until init runs, scene and bridge are null and config holds the defaults.
     */
    private static Scene scene;
    private static CuiConfig config = CuiConfig.defaults();
    private static SelectionBridge bridge;

    private WorldEditCuiMulti() {}

    /**
     * Perform the loader-neutral init: load the config, set up the HOverlay scene and register the
     * mod with HUpdater.
     *
     * @param loader the loader name for the logs.
     */
    public static void init(String loader) {
        LOGGER.info("{} {} initialising ({} / Minecraft {})", MOD_ID, VERSION, loader, MINECRAFT);

        config = ConfigIO.load(CONFIG_FILE);
        LOGGER.info("config loaded from {}", CONFIG_FILE.toAbsolutePath());

        scene = HOverlay.scene(MOD_ID);
        LOGGER.info("hoverlay {} linked, scene registered for {}", HOverlay.VERSION, MOD_ID);

        // The bridge needs the scene created just above, and registering it as the session
        // listener is what routes parsed messages into rendering.
        bridge = new SelectionBridge(scene, config);
        SESSION.setListener(bridge);
        ChunkOverlay.init(ChunkOverlay.scene());
        // Runs only after both scenes exist, because applyRenderSettings skips any scene that is
        // still null.
        applyRenderSettings();

        HUpdater.register(MOD_ID, "WorldEditCuiMulti", UPDATE_JSON_URL, VERSION, HOMEPAGE);

        final String record = System.getProperty(RECORD_PROPERTY);
        if (record != null) {
            RECORDER.start(record);
            LOGGER.info("CUI capture recording enabled ({})", record);
        }
    }

    /**
     * Feed one incoming WorldEdit CUI message into the session. Malformed messages rejected by
     * {@link CuiParser}/{@link CuiSession} are logged and ignored.
     */
    public static void handleCuiMessage(String raw) {
        LOGGER.debug("CUI <- {}", raw);
        // Recorded before parsing, so a capture also keeps lines that turn out malformed.
        RECORDER.record(raw);
        try {
            // Only CuiProtocolException is caught; any other exception from parsing or handling
            // reaches the caller.
            SESSION.handle(CuiParser.parse(raw));
        } catch (CuiProtocolException e) {
            LOGGER.warn("Invalid CUI message ignored: {}", e.getMessage());
        }
    }

    /** The single CUI session. */
    public static CuiSession session() {
        return SESSION;
    }

    /** The CUI message recorder. */
    public static CuiRecorder recorder() {
        return RECORDER;
    }

    /** The HOverlay scene selections/boundary are rendered into. */
    public static Scene scene() {
        return scene;
    }

    /** The current user-facing config. */
    public static CuiConfig config() {
        return config;
    }

    /** Persist the current config to {@link #CONFIG_FILE}. */
    public static void saveConfig() {
        try {
            ConfigIO.save(CONFIG_FILE, config);
        } catch (IOException e) {
            // A failed save is only logged; the in-memory config stays as it was and nothing is
            // thrown.
            LOGGER.warn("Could not save config {}: {}", CONFIG_FILE, e.getMessage());
        }
    }

    /**
     * Re-apply the render performance settings and rebuild every scene from the live session.
     * Called after the config changes.
     */
    public static void refreshScene() {
        applyRenderSettings();
        // The bridge is null before init, and then only the render settings and chunk overlay are
        // refreshed.
        if (bridge != null) bridge.rebuild(SESSION);
        ChunkOverlay.invalidate();
    }

    /** Push the config's render distance / LOD density onto every scene. */
    private static void applyRenderSettings() {
        final CuiConfig.RenderSection render = config.render;
        final LodSettings lod = LodSettings.DEFAULT.withSegmentsPerUnit(render.lodDensity);
        // Both the selection scene and the chunk overlay scene get the same distance and LOD
        // settings.
        for (Scene target : new Scene[] { scene, ChunkOverlay.scene() }) {
            // The selection scene stays null until init has run, so a refresh before init leaves
            // it alone.
            if (target == null) continue;
            // A maxDistance of zero or below means no distance limit, so 0 clears any earlier cap
            // instead of setting one.
            if (render.maxDistance > 0) {
                target.setMaxRenderDistance(render.maxDistance);
            } else {
                target.clearMaxRenderDistance();
            }
            target.setLodSettings(lod);
        }
    }
}
