/*
 * Builds a single 200-pixel column of buttons centred on the screen, each tied by lambdas to a
 * field of the shared config so a click changes it in place, relabels the button and, for most of
 * them, asks the mod to rebuild its scene. Style buttons open a WecuimStyleScreen with this screen
 * as parent and a fixed list of rows taken from the config. Layout flows downward through a
 * running y that each helper takes and returns. Closing saves the config and reopens the parent.
 */
package com.github.calberex.worldeditcuimulti.client.gui;

import com.github.calberex.worldeditcuimulti.WorldEditCuiMulti;
import com.github.calberex.worldeditcuimulti.client.Screens;
import com.github.calberex.worldeditcuimulti.core.config.CuiConfig;

import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import net.minecraft.class_2561;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7842;
import net.minecraft.class_7919;

/**
 * Main options menu: the enable switches, the see-through toggle, and the four sub-feature
 * lists (CUI, GD, chunk, distance). Closing returns to the parent screen. Every toggle
 * applies live and the config is persisted once, on close.
 */
public final class WecuimOptionsScreen extends class_437 {

    /**
     * Screen to go back to on close; the key binding passes null, so closing from there leaves no
     * GUI open.
     */
    private final class_437 parent;

    public WecuimOptionsScreen(class_437 parent) {
        super(class_2561.method_43471("worldeditcuimulti.gui.title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // Fetched once per build; every lambda below captures this object and writes to it in
        // place.
        CuiConfig config = WorldEditCuiMulti.config();
        // Everything hangs off the centre: full-width widgets span cx-100 to cx+100, and
        // half-width pairs sit at cx-100 and cx+2, 98 wide each, with a 4-pixel gap.
        int cx = field_22789 / 2;

        method_37063(new class_7842(cx - 100, 12, 200, 9, field_22785, field_22793));

        // Top edge of the next row; each 20-pixel-high row moves it down 24, leaving 4 pixels
        // between rows.
        int y = 30;
        toggle(cx - 100, y, 200, "worldeditcuimulti.gui.enable",
            "worldeditcuimulti.gui.tooltip.enable", () -> config.enable, v -> config.enable = v);
        y += 24;
        // Built by hand rather than through toggle() because each state has its own whole label
        // instead of "key: on/off"; it reads through seeThrough() but flips the field directly.
        method_37063(class_4185.method_46430(seeThroughLabel(config), b -> {
                config.seeThrough = !config.seeThrough();
                b.method_25355(seeThroughLabel(config));
                WorldEditCuiMulti.refreshScene();
            })
            .method_46436(tip("worldeditcuimulti.gui.tooltip.see_through"))
            .method_46434(cx - 100, y, 200, 20)
            .method_46431());
        y += 24;

        // CUI section: master switch + curve mode on one row, then the per-shape pages.
        y = header("worldeditcuimulti.gui.section.cui", cx, y);
        toggle(cx - 100, y, 98, "worldeditcuimulti.gui.enabled",
            "worldeditcuimulti.gui.tooltip.cui.enable", () -> config.cui.enable, v -> config.cui.enable = v);
        // The config switches its own curve mode, and the label is then rebuilt from the new value
        // so the text matches what is stored.
        method_37063(class_4185.method_46430(curveModeLabel(config), b -> {
                config.toggleCurveMode();
                b.method_25355(curveModeLabel(config));
                WorldEditCuiMulti.refreshScene();
            })
            .method_46436(tip("worldeditcuimulti.gui.tooltip.curve_mode"))
            .method_46434(cx + 2, y, 98, 20)
            .method_46431());
        y += 24;
        y = cuiPages(config, cx, y);

        // GD section: [enabled][styles].
        y = header("worldeditcuimulti.gui.section.gd", cx, y);
        toggle(cx - 100, y, 98, "worldeditcuimulti.gui.enabled",
            "worldeditcuimulti.gui.tooltip.gd.enable", () -> config.gd.enable, v -> config.gd.enable = v);
        // The rows are built once here from the current style objects and handed to every style
        // screen this button opens.
        stylesButton(cx + 2, y, 98, "worldeditcuimulti.gui.section.gd",
            "worldeditcuimulti.gui.tooltip.gd.styles", List.of(
                WecuimStyleScreen.Row.of("worldeditcuimulti.gui.style.point1", config.gd.point1),
                WecuimStyleScreen.Row.of("worldeditcuimulti.gui.style.point2", config.gd.point2),
                WecuimStyleScreen.Row.of("worldeditcuimulti.gui.style.edges", config.gd.edges),
                WecuimStyleScreen.Row.of("worldeditcuimulti.gui.style.grid", config.gd.grid)));
        y += 24;

        // Chunk boundaries: [enabled][mode], then [styles].
        y = header("worldeditcuimulti.gui.section.chunk", cx, y);
        toggle(cx - 100, y, 98, "worldeditcuimulti.gui.enabled",
            "worldeditcuimulti.gui.tooltip.chunk.enable", () -> config.chunk.enable, v -> config.chunk.enable = v);
        method_37063(class_4185.method_46430(chunkModeLabel(config), b -> {
                config.chunk.mode = config.chunk.mode.next();
                b.method_25355(chunkModeLabel(config));
                WorldEditCuiMulti.refreshScene();
            })
            .method_46436(tip("worldeditcuimulti.gui.tooltip.chunk.mode"))
            .method_46434(cx + 2, y, 98, 20)
            .method_46431());
        y += 24;
        stylesButton(cx - 100, y, 200, "worldeditcuimulti.gui.section.chunk",
            "worldeditcuimulti.gui.tooltip.chunk.styles", List.of(
                WecuimStyleScreen.Row.of("worldeditcuimulti.gui.style.chunk", config.chunk.chunk),
                WecuimStyleScreen.Row.of("worldeditcuimulti.gui.style.grid", config.chunk.grid),
                WecuimStyleScreen.Row.of("worldeditcuimulti.gui.style.height", config.chunk.height)));
        y += 24;

        // Distance readout: [enabled][mode], then [styles] (only the text tint is styled).
        y = header("worldeditcuimulti.gui.section.distance", cx, y);
        toggle(cx - 100, y, 98, "worldeditcuimulti.gui.enabled",
            "worldeditcuimulti.gui.tooltip.distance.enable", () -> config.distance.enable, v -> config.distance.enable = v);
        method_37063(class_4185.method_46430(distanceModeLabel(config), b -> {
                config.distance.mode = config.distance.mode.next();
                b.method_25355(distanceModeLabel(config));
            })
            .method_46436(tip("worldeditcuimulti.gui.tooltip.distance.mode"))
            .method_46434(cx + 2, y, 98, 20)
            .method_46431());
        y += 24;
        // The distance page has one row, made with colorOnly from a getter and setter on textColor
        // rather than from a style object.
        stylesButton(cx - 100, y, 200, "worldeditcuimulti.gui.section.distance",
            "worldeditcuimulti.gui.tooltip.distance.styles", List.of(
                WecuimStyleScreen.Row.colorOnly("worldeditcuimulti.gui.style.text",
                    () -> config.distance.textColor, c -> config.distance.textColor = c)));
        // The Done button is placed at Math.max(y + 8, height - 28): on a 240-high screen with y
        // at 300 it lands at 308, just under the content; with y at 150 it lands at 212, near the
        // bottom edge.
        y += 24;

        // Done saves the config and returns to the parent screen.
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.done"), b -> method_25419())
            .method_46436(tip("worldeditcuimulti.gui.tooltip.done"))
            .method_46434(cx - 75, Math.max(y + 8, field_22790 - 28), 150, 20)
            .method_46431());
    }

    /**
     * Adds a 4-pixel gap, puts a 9-pixel label there and returns a y 13 lower, so the next row
     * starts 4 pixels under the label; y 54 puts the label at 58 and returns 71.
     */
    private int header(String key, int cx, int y) {
        y += 4;
        method_37063(new class_7842(cx - 100, y, 200, 9, class_2561.method_43471(key), field_22793));
        return y + 13;
    }

    /**
     * The title and rows are captured by the click lambda, so each click opens a fresh
     * WecuimStyleScreen over the same rows, with this screen as parent for the way back.
     */
    private void stylesButton(int x, int y, int w, String titleKey, String tipKey,
                              java.util.List<WecuimStyleScreen.Row> rows) {
        class_2561 pageTitle = class_2561.method_43471(titleKey);
        method_37063(class_4185.method_46430(class_2561.method_43471("worldeditcuimulti.gui.styles"),
                b -> Screens.open(field_22787, new WecuimStyleScreen(this, pageTitle, rows)))
            .method_46436(tip(tipKey))
            .method_46434(x, y, w, 20)
            .method_46431());
    }

    /** The five CUI shape pages as buttons, two per row. */
    private int cuiPages(CuiConfig config, int cx, int y) {
        // Local record grouping a page's label key, tooltip key and rows so one loop can lay out
        // all five pages.
        record Page(String key, String tipKey, java.util.List<WecuimStyleScreen.Row> rows) {
        }
        java.util.List<Page> pages = java.util.List.of(
            new Page("worldeditcuimulti.gui.cuboid", "worldeditcuimulti.gui.tooltip.cuboid", java.util.List.of(
                WecuimStyleScreen.Row.of("worldeditcuimulti.gui.style.point1", config.cui.cuboid.point1),
                WecuimStyleScreen.Row.of("worldeditcuimulti.gui.style.point2", config.cui.cuboid.point2),
                WecuimStyleScreen.Row.of("worldeditcuimulti.gui.style.edges", config.cui.cuboid.edges),
                WecuimStyleScreen.Row.of("worldeditcuimulti.gui.style.grid", config.cui.cuboid.grid))),
            new Page("worldeditcuimulti.gui.cylinder", "worldeditcuimulti.gui.tooltip.cylinder", java.util.List.of(
                WecuimStyleScreen.Row.of("worldeditcuimulti.gui.style.center", config.cui.cylinder.center),
                WecuimStyleScreen.Row.of("worldeditcuimulti.gui.style.top", config.cui.cylinder.top),
                WecuimStyleScreen.Row.of("worldeditcuimulti.gui.style.body", config.cui.cylinder.body),
                WecuimStyleScreen.Row.of("worldeditcuimulti.gui.style.bottom", config.cui.cylinder.bottom),
                WecuimStyleScreen.Row.of("worldeditcuimulti.gui.style.bounds", config.cui.cylinder.bounds),
                WecuimStyleScreen.Row.of("worldeditcuimulti.gui.style.radius", config.cui.cylinder.radius))),
            new Page("worldeditcuimulti.gui.ellipsoid", "worldeditcuimulti.gui.tooltip.ellipsoid", java.util.List.of(
                WecuimStyleScreen.Row.of("worldeditcuimulti.gui.style.body", config.cui.ellipsoid.body),
                WecuimStyleScreen.Row.of("worldeditcuimulti.gui.style.center", config.cui.ellipsoid.center),
                WecuimStyleScreen.Row.of("worldeditcuimulti.gui.style.radx", config.cui.ellipsoid.radX),
                WecuimStyleScreen.Row.of("worldeditcuimulti.gui.style.rady", config.cui.ellipsoid.radY),
                WecuimStyleScreen.Row.of("worldeditcuimulti.gui.style.radz", config.cui.ellipsoid.radZ))),
            new Page("worldeditcuimulti.gui.polygon", "worldeditcuimulti.gui.tooltip.polygon", java.util.List.of(
                WecuimStyleScreen.Row.of("worldeditcuimulti.gui.style.outline", config.cui.polygon.outline),
                WecuimStyleScreen.Row.of("worldeditcuimulti.gui.style.grid", config.cui.polygon.grid))),
            new Page("worldeditcuimulti.gui.convex", "worldeditcuimulti.gui.tooltip.convex", java.util.List.of(
                WecuimStyleScreen.Row.of("worldeditcuimulti.gui.style.vertex0", config.cui.convex.vertex0),
                WecuimStyleScreen.Row.of("worldeditcuimulti.gui.style.vertices", config.cui.convex.vertices),
                WecuimStyleScreen.Row.of("worldeditcuimulti.gui.style.edges", config.cui.convex.edges))));
        // Even indices take the left half and odd ones the right; y moves down after each odd
        // index and after the last, so an odd count leaves a lone left button. Five pages fill
        // three rows and return y + 72.
        for (int i = 0; i < pages.size(); i++) {
            Page page = pages.get(i);
            int x = (i % 2 == 0) ? cx - 100 : cx + 2;
            // One text object serves as both the button label and the style screen's title.
            class_2561 pageTitle = class_2561.method_43471(page.key());
            method_37063(class_4185.method_46430(pageTitle, b ->
                    Screens.open(field_22787, new WecuimStyleScreen(this, pageTitle, page.rows())))
                .method_46436(tip(page.tipKey()))
                .method_46434(x, y, 98, 20)
                .method_46431());
            if (i % 2 == 1 || i == pages.size() - 1) {
                y += 24;
            }
        }
        return y;
    }

    /**
     * The click handler reads the current value through get rather than from the label, negates
     * it, stores it and relabels with that same value, so the button stays right even if the field
     * changed since the screen was built.
     */
    private void toggle(int x, int y, int w, String key, String tipKey, BooleanSupplier get, Consumer<Boolean> set) {
        method_37063(class_4185.method_46430(toggleLabel(key, get.getAsBoolean()), b -> {
                boolean value = !get.getAsBoolean();
                set.accept(value);
                b.method_25355(toggleLabel(key, value));
                // Regenerate the affected scenes so the change shows at once.
                WorldEditCuiMulti.refreshScene();
            })
            .method_46436(tip(tipKey))
            .method_46434(x, y, w, 20)
            .method_46431());
    }

    /**
     * Gives the key's translation, a literal ": ", then the translated on or off word.
     */
    private static class_2561 toggleLabel(String key, boolean on) {
        return class_2561.method_43471(key).method_27693(": ")
            .method_10852(class_2561.method_43471(on ? "worldeditcuimulti.gui.on" : "worldeditcuimulti.gui.off"));
    }

    private static class_2561 seeThroughLabel(CuiConfig config) {
        return class_2561.method_43471(config.seeThrough()
            ? "worldeditcuimulti.gui.see_through.on" : "worldeditcuimulti.gui.see_through.off");
    }

    /**
     * The mode's enum name is lower-cased with Locale.ROOT and appended to a key prefix, so a
     * constant named ABC gives "worldeditcuimulti.curve.mode.abc" under any system locale; that
     * text fills the outer translated pattern.
     */
    private static class_2561 curveModeLabel(CuiConfig config) {
        return class_2561.method_43469("worldeditcuimulti.curve.mode",
            class_2561.method_43471("worldeditcuimulti.curve.mode." + config.curveMode().name().toLowerCase(Locale.ROOT)));
    }

    /**
     * Same key scheme as curveModeLabel, with the chunk.mode prefix.
     */
    private static class_2561 chunkModeLabel(CuiConfig config) {
        return class_2561.method_43469("worldeditcuimulti.chunk.mode",
            class_2561.method_43471("worldeditcuimulti.chunk.mode." + config.chunk.mode.name().toLowerCase(Locale.ROOT)));
    }

    private static class_2561 distanceModeLabel(CuiConfig config) {
        return class_2561.method_43469("worldeditcuimulti.distance.mode",
            class_2561.method_43471("worldeditcuimulti.distance.mode." + config.distance.mode.name().toLowerCase(Locale.ROOT)));
    }

    /**
     * Wraps a translated string as the hover tooltip used by every button builder here.
     */
    private static class_7919 tip(String key) {
        return class_7919.method_47407(class_2561.method_43471(key));
    }

    /**
     * This is the only saveConfig call in the screen, so edits made here are saved once on close;
     * the parent is reopened after saving, and a null parent closes the GUI.
     */
    @Override
    public void method_25419() {
        WorldEditCuiMulti.saveConfig();
        Screens.open(field_22787, parent);
    }
}
