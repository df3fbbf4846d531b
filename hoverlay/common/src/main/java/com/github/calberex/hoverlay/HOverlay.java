package com.github.calberex.hoverlay;

import com.github.calberex.hoverlay.core.scene.Scene;
import com.github.calberex.hoverlay.core.scene.SceneRegistry;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * HOverlay public entry point (loader-agnostic API).
 *
 * <p>Each loader supplies its own entry class (e.g. {@code HOverlayFabric}) and calls
 * {@link #init(String)}.</p>
 *
 * <h2>Persistent scenes — {@link #scene(String)}</h2>
 * {@code scene("id")} returns the scene registered under that String key, creating it on
 * first use. A scene stays registered until {@link #removeScene} or {@link #clearScenes}.
 */
public final class HOverlay
{
    /** Mod identifier. */
    public static final String MOD_ID = "hoverlay";
    /** Shared logger, named after the mod. */
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    /** The mod version. */
    public static final String VERSION = "1.0.0";
    /** The minecraft version. */
    public static final String MINECRAFT = "1.21.7";
    /**
     * Static-only holder; the private constructor keeps it from being instantiated.
     */
    private HOverlay() {}

    /**
     * Logs that the mod is initialising, tagged with the host loader.
     *
     * @param loader loader identifier — used only in the log line
     */
    public static void init(String loader) {
        // MOD_ID is concatenated into the pattern itself, and the three {} placeholders take
        // VERSION, loader and MINECRAFT in that order.
        LOGGER.info(MOD_ID + " {} initialising ({} / Minecraft {})", VERSION, loader, MINECRAFT);
    }


    // -------------------------------------------------------------------------
    // Scene registry
    // -------------------------------------------------------------------------

    private static final SceneRegistry REGISTRY = new SceneRegistry();

    /**
     * Returns the scene registered under {@code id}, creating it on first use.
     *
     * @param id scene id (free-form String)
     * @return the (possibly newly created) scene
     */
    public static Scene scene(String id)
    {
        // Every scene method delegates to one static REGISTRY, so all callers in the process share
        // the same scenes.
        return REGISTRY.scene(id);
    }

    /** Removes (unregisters) the scene {@code id}; {@code true} if it existed. */
    public static boolean removeScene(String id)
    {
        return REGISTRY.remove(id);
    }

    /** Removes every scene. */
    public static void clearScenes()
    {
        REGISTRY.clear();
    }

    /** All registered scenes. */
    public static Collection<Scene> allScenes()
    {
        return REGISTRY.all();
    }


    // -------------------------------------------------------------------------
    // Debug render mode flags
    // -------------------------------------------------------------------------

    /**
     * Runtime-mutable render-mode toggles. All on by default ("full" mode); changed via
     * {@link #setMode(String)}.
     */
    public static final class DebugFlags {
        private DebugFlags() {}

        /** Wireframe edges. */
        public static volatile boolean lines     = true;
        /** Filled faces. */
        public static volatile boolean fill      = true;
        /** See-through rendering. */
        public static volatile boolean seeThrough = true;

        /** {@code true} if any mode is enabled. */
        public static boolean isAnyEnabled() {
            // Reads three separate volatile fields, so a concurrent setMode may be observed
            // half-applied.
            return lines || fill || seeThrough;
        }

        /**
         * Applies a named preset to the flags.
         *
         * @param mode off / lines / fill / seethrough (alias {@code see}) / full (alias {@code all})
         * @return the current state, or the valid-mode list (plus current state) when unknown
         */
        public static String setMode(final String mode) {
            // Matching is case-insensitive. A null mode throws NullPointerException before any
            // flag changes.
            return switch (mode.toLowerCase()) {
                // Each preset writes all three flags, so it replaces the previous state instead of
                // combining with it.
                case "off"        -> { lines = false; fill = false; seeThrough = false; yield describe(); }
                case "lines"      -> { lines =  true; fill = false; seeThrough = false; yield describe(); }
                // The fill preset keeps lines on. Only off clears lines.
                case "fill"       -> { lines =  true; fill =  true; seeThrough = false; yield describe(); }
                case "seethrough", "see"
                                  -> { lines =  true; fill = false; seeThrough =  true; yield describe(); }
                case "full", "all"
                                  -> { lines =  true; fill =  true; seeThrough =  true; yield describe(); }
                // An unknown mode changes no flag and returns the valid list followed by the
                // current state.
                default           -> "Modes: off | lines | fill | seethrough | full \u2014 actuel: " + describe();
            };
        }

        /** Current flag state, formatted for chat/log display. */
        public static String describe() {
            return "debug lines=" + lines + " fill=" + fill + " seeThrough=" + seeThrough;
        }
    }

}
