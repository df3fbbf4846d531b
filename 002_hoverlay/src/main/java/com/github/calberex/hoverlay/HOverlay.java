package com.github.calberex.hoverlay;

import com.github.calberex.hoverlay.core.scene.Scene;
import com.github.calberex.hoverlay.core.scene.SceneRegistry;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Entry point shared by every loader. Loader-specific entrypoints delegate here. This class holds
 * the scene registry and the debug overlay toggles.
 */
public final class HOverlay {

    public static final String MOD_ID = "hoverlay";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    public static final String VERSION = "1.0.0";
    /** Minecraft version this build targets. */
    public static final String MINECRAFT = "26.1.1";

    private HOverlay() {}

    /** Called by a loader-specific entrypoint; logs the loader name and versions. */
    public static void init(String loader) {
        LOGGER.info("{} {} initialising ({} / Minecraft {})", MOD_ID, VERSION, loader, MINECRAFT);
    }

    /**
     * One registry per loaded class; every static scene method below delegates to it.
     */
    private static final SceneRegistry REGISTRY = new SceneRegistry();

    /** Returns the {@link Scene} with the given name from the registry. */
    public static Scene scene(String name) {
        return REGISTRY.scene(name);
    }

    /** Removes the scene with the given name. @return the registry's result for the removal. */
    public static boolean removeScene(String name) {
        return REGISTRY.remove(name);
    }

    /** Removes every scene. */
    public static void clearScenes() {
        REGISTRY.clear();
    }

    /** Every scene held by the registry. */
    public static Collection<Scene> allScenes() {
        return REGISTRY.all();
    }

    /**
     * Global debug overlay toggles. Every field is {@code volatile} so changes are seen across
     * threads.
     */
    public static final class DebugMode {
        /** Edges. */
        public static volatile boolean lines = true;
        /** Shaded faces. */
        public static volatile boolean fill = true;
        /** Keep the overlay drawn through walls. */
        public static volatile boolean seeThrough = true;

        private DebugMode() {}

        /** {@code true} when any of the flags is set. */
        public static boolean isEnabled() {
            // All three flags start true, so this returns true until a mode turns them all off.
            return lines || fill || seeThrough;
        }

        /** Sets a debug mode and returns a status line. Unknown names leave the mode unchanged. */
        public static String setMode(String mode) {
            // Matching ignores case, so "FULL" and "full" select the same mode. A null mode throws
            // NullPointerException before any flag changes.
            switch (mode.toLowerCase()) {
                case "off" -> {
                    lines = fill = seeThrough = false;
                    return describe();
                }
                case "lines" -> {
                    lines = true;
                    fill = false;
                    seeThrough = false;
                    return describe();
                }
                // Every mode except "off" keeps lines on; "fill" adds shaded faces on top of the
                // edges.
                case "fill" -> {
                    lines = true;
                    fill = true;
                    seeThrough = false;
                    return describe();
                }
                // "see" is a short alias for "seethrough", as "all" is for "full".
                case "seethrough", "see" -> {
                    lines = true;
                    fill = false;
                    seeThrough = true;
                    return describe();
                }
                case "full", "all" -> {
                    lines = fill = seeThrough = true;
                    return describe();
                }
                // Unknown names fall through here: the flags stay as they were and the mode list
                // is returned with the current status.
                default -> {
                    return "Modes: off | lines | fill | seethrough | full — actuel: " + describe();
                }
            }
        }

        /** Human-readable summary of the current mode. */
        public static String describe() {
            // Each flag is read separately, so a concurrent setMode can produce a status that
            // mixes old and new values.
            return "debug lines=" + lines + " fill=" + fill + " seeThrough=" + seeThrough;
        }
    }
}
