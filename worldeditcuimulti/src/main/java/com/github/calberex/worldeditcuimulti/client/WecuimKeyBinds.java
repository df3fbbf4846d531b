package com.github.calberex.worldeditcuimulti.client;

import com.github.calberex.worldeditcuimulti.client.gui.WecuimOptionsScreen;
import com.github.calberex.worldeditcuimulti.command.WecuimCommands;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import org.lwjgl.glfw.GLFW;

/**
 * The mod's key bindings: open the options menu, and the common chores (toggle CUI, clear
 * selection, cycle the chunk/distance display).
 */
public final class WecuimKeyBinds {

    /**
     * All five bindings share this category key.
     */
    private static final String CATEGORY = "key.categories.worldeditcuimulti";

    /**
     * OPTIONS, TOGGLE_CUI and CLEAR_SELECTION share one default code. Only the chunk and distance
     * toggles get defaults of their own.
     */
    public static final class_304 OPTIONS = new class_304(
        "key.worldeditcuimulti.options",
        class_3675.field_16237.method_1444(),
        CATEGORY
    );

    public static final class_304 TOGGLE_CUI = new class_304(
        "key.worldeditcuimulti.cui.toggle",
        class_3675.field_16237.method_1444(),
        CATEGORY
    );

    public static final class_304 CLEAR_SELECTION = new class_304(
        "key.worldeditcuimulti.cui.clear",
        class_3675.field_16237.method_1444(),
        CATEGORY
    );

    public static final class_304 TOGGLE_CHUNK = new class_304(
        "key.worldeditcuimulti.chunk.toggle",
        GLFW.GLFW_KEY_F4,
        CATEGORY
    );

    public static final class_304 TOGGLE_DISTANCE = new class_304(
        "key.worldeditcuimulti.distance.toggle",
        GLFW.GLFW_KEY_K,
        CATEGORY
    );

    private WecuimKeyBinds() {
    }

    /**
     * Must list every binding constant above. A constant left out here is not returned to callers.
     */
    public static List<class_304> all() {
        return List.of(OPTIONS, TOGGLE_CUI, CLEAR_SELECTION, TOGGLE_CHUNK, TOGGLE_DISTANCE);
    }

    /** Processes any pending presses for the current tick (called from the client tick event). */
    public static void tick(class_310 client) {
        // The options menu only opens when no other screen is showing.
        while (OPTIONS.method_1436()) {
            // A press made while another screen is open is still drained, just ignored, so it
            // cannot open the menu on a later tick.
            if (Screens.current(client) == null) {
                Screens.open(client, new WecuimOptionsScreen(null));
            }
        }
        // Each loop drains every press queued since the last tick, so two quick presses apply the
        // action twice.
        while (TOGGLE_CUI.method_1436()) {
            overlay(client, WecuimCommands.toggleCui());
        }
        while (CLEAR_SELECTION.method_1436()) {
            overlay(client, WecuimCommands.clearSelection());
        }
        while (TOGGLE_CHUNK.method_1436()) {
            overlay(client, WecuimCommands.cycleChunkMode());
        }
        while (TOGGLE_DISTANCE.method_1436()) {
            overlay(client, WecuimCommands.cycleDistanceMode());
        }
    }

    /** Shows {@code message} above the hotbar, if a player is present. */
    private static void overlay(class_310 client, class_2561 message) {
        // The command has already run by this point. Without a player, only its feedback message
        // is dropped.
        if (client.field_1724 == null) {
            return;
        }
        client.field_1724.method_7353(message, true);
    }
}
