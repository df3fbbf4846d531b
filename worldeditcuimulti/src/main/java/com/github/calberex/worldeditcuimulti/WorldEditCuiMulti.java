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
 * Shared, loader-agnostic state and lifecycle.
 *
 * <p>The loader entry point (e.g. {@code WorldEditCuiMultiFabric}) performs the
 * platform-specific registration (payload, join/disconnect, key binds, commands,
 * HUD) and then drives the methods below. The CUI session, config, recorder and
 * rendering scene live here.
 *
 * <p><b>Lifecycle</b>:
 * <ol>
 *   <li><b>init</b> — {@link #init(String)} called once at client startup (load
 *       config, create the render scene and selection bridge, register the
 *       HUpdater update check).</li>
 *   <li><b>compute data</b> — {@link #handleCuiMessage(String)} parses each inbound
 *       message and updates the {@link CuiSession}; the selection bridge listens
 *       to the session and feeds the scene.</li>
 *   <li><b>3D rendering</b> — HOverlay {@link #scene()}.</li>
 * </ol>
 */
public final class WorldEditCuiMulti
{
    public static final String MOD_ID = "worldeditcuimulti";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /** Mod version. */
    public static final String VERSION = "4.0.0";

    /** Minecraft version this mod is built for. */
    public static final String MINECRAFT = "1.21.7";

    /** Remote update descriptor (registered with HUpdater). */
    public static final String UPDATE_JSON_URL = "https://updates.example/mods/wecuim/update.json";
    public static final String HOMEPAGE = "https://mods.example/wecuim";

    /** JVM system property that, when set, starts CUI capture recording to that path. */
    public static final String RECORD_PROPERTY = "wecuim.record";

    /** Config file under {@code config/}. */
    public static final Path CONFIG_FILE = Path.of("config", "worldeditcuimulti.json");

    /**
     * Created at class load, so session() and recorder() work before init. The session gets its
     * listener only in init.
     */
    private static final CuiSession   SESSION  = new CuiSession();
    private static final CuiRecorder  RECORDER = new CuiRecorder();

    private static Scene        scene;
    /**
     * Starts as defaults so config() never returns null before init replaces it with the loaded
     * file.
     */
    private static CuiConfig    config = CuiConfig.defaults();
    private static SelectionBridge bridge;

    private WorldEditCuiMulti() { }

    /** Called once during client init. Wires up config, HOverlay and the updater. */
    public static void init(String loaderName)
    {
        LOGGER.info("worldeditcuimulti {} initialising ({} / Minecraft {})", VERSION, loaderName, MINECRAFT);

        // Config (load from disk or create defaults)
        config = ConfigIO.load(CONFIG_FILE);
        LOGGER.info("config loaded from {}", CONFIG_FILE.toAbsolutePath());

        // Render scene on HOverlay's managed backend; the bridge is the session's listener
        scene = HOverlay.scene(MOD_ID);
        LOGGER.info("hoverlay {} linked, scene registered for {}", HOverlay.VERSION, MOD_ID);

        // Needs the scene and the loaded config, and must exist before it is set as the session
        // listener, hence this order.
        bridge = new SelectionBridge(scene, config);
        SESSION.setListener(bridge);

        // Chunk boundary overlay (its own scene, independent of the selection bridge)
        ChunkOverlay.init(ChunkOverlay.scene());

        // Apply the rendering settings from config (clip distance + LOD density) to
        // the managed scenes.
        applyRenderSettings();

        // Update checker (HUpdater)
        HUpdater.register(MOD_ID, "WorldEditCuiMulti", UPDATE_JSON_URL, VERSION, HOMEPAGE);

        // Optional capture recording, enabled via -Dwecuim.record=<path>
        String recordPath = System.getProperty(RECORD_PROPERTY);
        // Without the property, no recording starts at init.
        if (recordPath != null)
        {
            RECORDER.start(Path.of(recordPath));
            LOGGER.info("CUI capture recording enabled ({})", recordPath);
        }
    }

    /**
     * Parses a single CUI message and applies it to the selection
     * session. The loader entry points call this for every inbound payload.
     */
    public static void handleCuiMessage(String raw)
    {
        LOGGER.debug("CUI <- {}", raw);
        // Recording happens before parsing, so a capture also holds messages that fail to parse
        // and are then dropped.
        RECORDER.record(raw);
        try
        {
            SESSION.handle(CuiParser.parse(raw));
        }
        catch (CuiProtocolException e)
        {
            // A malformed message is only logged and skipped. The session keeps its previous state
            // and later messages are still handled.
            LOGGER.warn("Invalid CUI message ignored: {}", e.getMessage());
        }
    }

    public static CuiSession session() { return SESSION; }

    public static CuiRecorder recorder() { return RECORDER; }

    public static Scene scene() { return scene; }

    public static CuiConfig config() { return config; }

    /** Persists the in-memory config to {@link #CONFIG_FILE}. */
    public static void saveConfig()
    {
        // A failed write is only logged. The in-memory config stays as it is and callers are not
        // told.
        try { ConfigIO.save(CONFIG_FILE, config); }
        catch (IOException e) { LOGGER.warn("Could not save config {}: {}", CONFIG_FILE, e.getMessage()); }
    }

    /**
     * Re-applies rendering settings (clipping distance + LOD density) from the
     * in-memory config to every managed scene, then rebuilds the selection and
     * invalidates the chunk overlay.
     */
    public static void refreshScene()
    {
        applyRenderSettings();
        // The bridge exists only after init, so calling this earlier just applies render settings
        // and invalidates the chunk overlay.
        if (bridge != null) { bridge.rebuild(SESSION); }
        ChunkOverlay.invalidate();   // re-mesh under the new LOD density
    }

    /** Map config → the managed scenes' render state. */
    private static void applyRenderSettings()
    {
        CuiConfig.RenderSection render = config.render;
        LodSettings lod = LodSettings.DEFAULT.withSegmentsPerUnit(render.lodDensity);
        // The selection scene and the chunk overlay scene get the same clip and LOD settings. A
        // scene that is still null, as before init, is skipped.
        for (Scene target : new Scene[]{ scene, ChunkOverlay.scene() })
        {
            if (target == null) { continue; }
            // A max distance of zero or below means no limit. It clears any earlier cap, so
            // setting 0 at runtime removes the clip.
            if (render.maxDistance > 0) { target.setMaxRenderDistance(render.maxDistance); }
            else                        { target.clearMaxRenderDistance(); }
            target.setLodSettings(lod);
        }
    }
}
