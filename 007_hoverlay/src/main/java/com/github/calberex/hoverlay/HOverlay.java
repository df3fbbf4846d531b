package com.github.calberex.hoverlay;

import com.github.calberex.hoverlay.core.scene.Scene;
import com.github.calberex.hoverlay.core.scene.SceneRegistry;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * hoverlay main class: holds the shared lifecycle, the scene registry and the
 * runtime control of the debug-rendering modes.
 */
public final class HOverlay
{
    public static final String MOD_ID = "hoverlay";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public static final String VERSION = "1.0.0";
    public static final String MINECRAFT = "26.1.2";

    /** Named scene store. */
    private static final SceneRegistry REGISTRY = new SceneRegistry();

    private HOverlay()
    {
    }

    public static void init(String loader)
    {
        LOGGER.info("{} {} initialising ({} / Minecraft {})", MOD_ID, VERSION, loader, MINECRAFT);
    }

    /** The {@link Scene} registered under {@code id}. */
    public static Scene scene(String id) { return REGISTRY.scene(id); }

    /** Removes a scene by id; {@code true} if one was removed. */
    public static boolean removeScene(String id) { return REGISTRY.remove(id); }

    /** Removes every registered scene. */
    public static void clearScenes() { REGISTRY.clear(); }

    /** Every registered scene. */
    public static java.util.Collection<Scene> allScenes() { return REGISTRY.all(); }

    /** Runtime control of the debug-rendering modes. */
    public static final class Debug
    {
        // All three default on; each can be flipped independently.
        public static volatile boolean lines = true;
        public static volatile boolean fill = true;
        public static volatile boolean seeThrough = true;

        private Debug()
        {
        }

        /** {@code true} when any debug mode is enabled. */
        public static boolean isActive()
        {
            // Only the "off" preset, or clearing all three flags directly, makes this false.
            return lines || fill || seeThrough;
        }

        /**
         * Applies a preset mode and returns a short status string for command feedback.
         * Modes: {@code off, lines, fill, seethrough(=see), full(=all)}.
         */
        public static String setMode(String mode)
        {
            // Matching ignores case, so "FULL" selects the full preset; a null mode throws
            // NullPointerException.
            return switch (mode.toLowerCase())
            {
                // Every preset assigns all three flags, so no earlier state carries over; the
                // three writes are separate, so a concurrent reader may briefly see a mix.
                case "off" -> { lines = false; fill = false; seeThrough = false; yield status(); }
                case "lines" -> { lines = true; fill = false; seeThrough = false; yield status(); }
                case "fill" -> { lines = true; fill = true; seeThrough = false; yield status(); }
                case "seethrough", "see" -> { lines = true; fill = false; seeThrough = true; yield status(); }
                case "full", "all" -> { lines = true; fill = true; seeThrough = true; yield status(); }
                // An unrecognised mode changes no flag and returns the usage text followed by the
                // current status.
                default -> "Modes: off | lines | fill | seethrough | full \u2014 actuel: " + status();
            };
        }

        public static String status()
        {
            // After setMode("lines") this reads "debug lines=true fill=false seeThrough=false".
            return "debug lines=" + lines + " fill=" + fill + " seeThrough=" + seeThrough;
        }
    }
}
