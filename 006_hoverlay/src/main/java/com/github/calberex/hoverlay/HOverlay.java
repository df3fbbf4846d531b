package com.github.calberex.hoverlay;

import com.github.calberex.hoverlay.core.scene.Scene;
import com.github.calberex.hoverlay.core.scene.SceneRegistry;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Main entry point. Loader-agnostic: it only holds constants and the global
 * scene registry that the render pipeline reads every frame. Platform modules
 * call {@link #init} once at startup and then feed render ticks into the
 * runtime module.
 */
public final class HOverlay {

    /** The Minecraft version this build targets. */
    public static final String MINECRAFT = "1.21.3";

    /**
     * Runtime debug toggles.
     *
     * <p>{@code lines}/{@code fill}/{@code seeThrough} gate the rendering layers.
     * Modes combine several toggles:
     *
     * <table>
     * <caption>Available debug modes</caption>
     * <tr><th>Mode</th><th>lines</th><th>fill</th><th>seeThrough</th></tr>
     * <tr><td>{@code off}</td>       <td>—</td><td>—</td><td>—</td></tr>
     * <tr><td>{@code lines}</td>     <td>✓</td><td>—</td><td>—</td></tr>
     * <tr><td>{@code fill}</td>      <td>✓</td><td>✓</td><td>—</td></tr>
     * <tr><td>{@code seethrough}</td><td>✓</td><td>—</td><td>✓</td></tr>
     * <tr><td>{@code full}</td>      <td>✓</td><td>✓</td><td>✓</td></tr>
     * </table>
     */
    public static final class DebugModes {

        private DebugModes() {
        }

        /**
         * volatile so a toggle written on another thread is seen by the render thread without
         * locking. All three start true, which is the "full" mode.
         */
        public static volatile boolean lines = true;
        public static volatile boolean fill = true;
        public static volatile boolean seeThrough = true;

        /** {@code true} once any rendering layer is enabled — lets callers skip
         *  the render pipeline wiring entirely when nothing should be drawn. */
        public static boolean isActive() {
            return lines || fill || seeThrough;
        }

        /** Sets the debug mode and returns a human-readable result message. */
        public static String setMode(String mode) {
            // Matching ignores case, and "see" and "all" are aliases. A null mode throws
            // NullPointerException before any flag changes.
            return switch (mode.toLowerCase()) {
                // Every case sets all three flags, so the result never depends on the previous
                // mode.
                case "off" -> {
                    lines = false;
                    fill = false;
                    seeThrough = false;
                    yield describe();
                }
                case "lines" -> {
                    lines = true;
                    fill = false;
                    seeThrough = false;
                    yield describe();
                }
                case "fill" -> {
                    lines = true;
                    fill = true;
                    seeThrough = false;
                    yield describe();
                }
                case "seethrough", "see" -> {
                    lines = true;
                    fill = false;
                    seeThrough = true;
                    yield describe();
                }
                case "full", "all" -> {
                    lines = true;
                    fill = true;
                    seeThrough = true;
                    yield describe();
                }
                // An unknown mode changes nothing and only reports the valid names and the current
                // toggles.
                default -> "Modes: off | lines | fill | seethrough | full — actuel: " + describe();
            };
        }

        /** Returns a human-readable description of the current debug toggles. */
        public static String describe() {
            return "debug lines=" + lines + " fill=" + fill + " seeThrough=" + seeThrough;
        }

    }

    public static final String MOD_ID = "hoverlay";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    public static final String VERSION = "1.0.0";

    /**
     * The single shared registry. Every scene method below delegates to it, and the render
     * pipeline reads it each frame.
     */
    private static final SceneRegistry REGISTRY = new SceneRegistry();

    private HOverlay() {
    }

    /**
     * Logs the initialisation message. Platform modules call this once at
     * client startup.
     *
     * @param loaderName human-readable loader identifier (for log diagnostics)
     */
    public static void init(String loaderName) {
        // This only logs, so calling it more than once just repeats the message.
        LOGGER.info("hoverlay {} initialising ({} / Minecraft {})", VERSION, loaderName, MINECRAFT);
    }

    /**
     * Returns (creating if necessary) the scene bound to {@code id}.
     *
     * @param id scene identifier
     * @return the scene instance
     */
    public static Scene scene(String id) {
        return REGISTRY.scene(id);
    }

    /**
     * Removes the scene bound to {@code id}.
     *
     * @return {@code true} if a scene was found and removed
     */
    public static boolean removeScene(String id) {
        return REGISTRY.remove(id);
    }

    /** Removes every scene. */
    public static void clearScenes() {
        REGISTRY.clear();
    }

    /** Every scene currently registered. */
    public static Collection<Scene> allScenes() {
        return REGISTRY.all();
    }
}
