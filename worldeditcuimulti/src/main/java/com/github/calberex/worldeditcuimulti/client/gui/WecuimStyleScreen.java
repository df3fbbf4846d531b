/*
 * Builds an editing form from a list of Row records, each of which reaches a style's values only
 * through getter and setter lambdas. method_25426 adds header labels for each optional column that
 * at least one row supports. It then adds one line of controls per row, and a second line for each
 * row that has a hidden getter. Every edit listener checks the typed text and writes it through
 * the row's setter only when it is acceptable, then calls WorldEditCuiMulti.refreshScene. Closing
 * saves the config and returns to the parent screen.
 */
package com.github.calberex.worldeditcuimulti.client.gui;

import com.github.calberex.worldeditcuimulti.WorldEditCuiMulti;
import com.github.calberex.worldeditcuimulti.client.Screens;
import com.github.calberex.worldeditcuimulti.core.bridge.CuiColors;
import com.github.calberex.worldeditcuimulti.core.config.StyleConfig;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.class_2561;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7842;
import net.minecraft.class_7919;

/** GUI for one rig style: see-through toggle + colour / fill / width / outer / hidden controls. */
public final class WecuimStyleScreen extends class_437 {

    /**
     * A null getter marks a column the row lacks. The screen tests only the getter before calling
     * the matching setter, so a row that supplies a getter must also supply its setter.
     */
    public record Row(class_2561 label, Supplier<String> getColor, Consumer<String> setColor,
                      Supplier<String> getFill, Consumer<String> setFill,
                      Supplier<Float> getWidth, Consumer<Float> setWidth,
                      Supplier<Boolean> getSeeThrough, Consumer<Boolean> setSeeThrough,
                      Supplier<String> getOuter, Consumer<String> setOuter,
                      Supplier<String> getHidden, Consumer<String> setHidden) {
        /**
         * Every lambda reads or writes the fields of s directly, so edits change that StyleConfig
         * in place. A null fill is reported as an empty string.
         */
        public static Row of(String labelKey, StyleConfig s) {
            return new Row(class_2561.method_43471(labelKey), () -> s.color, c -> s.color = c,
                    () -> s.fill == null ? "" : s.fill, f -> s.fill = f, () -> s.width, w -> s.width = w,
                    s::seeThrough, v -> s.seeThrough = v, () -> s.outer, o -> s.outer = o, () -> s.hidden, h -> s.hidden = h);
        }

        /** Color-only row (for rigs that have no fill/width). */
        public static Row colorOnly(String labelKey, Supplier<String> get, Consumer<String> set) {
            // Every column past the line colour is null, so such a row gets only its label, swatch
            // and colour box. Because getHidden is null, it also skips the second line.
            return new Row(class_2561.method_43471(labelKey), get, set, null, null, null, null, null, null, null, null, null, null);
        }

        /**
         * A full Row still shows no outer box while its outer value is null. The getter must exist
         * and currently return non-null.
         */
        boolean hasOuter() {
            return this.getOuter != null && this.getOuter.get() != null;
        }
    }

    /**
     * Swatches are placed at y + 2 beside 20-tall text boxes, so a 16-square sits 2 in from the
     * top and the bottom of the row.
     */
    private static final int SWATCH = 16;

    private final class_437 parent;
    private final List<Row> rows;

    public WecuimStyleScreen(class_437 parent, class_2561 title, List<Row> rows) {
        super(title);
        this.parent = parent;
        this.rows = rows;
    }

    @Override
    protected void method_25426() {
        int cx = this.field_22789 / 2;
        this.method_37063(new class_7842(cx - 100, 8, 200, 9, this.field_22785, this.field_22793));

        // Each flag is true if any row has that getter. A list made only of colorOnly rows
        // therefore gets the line header alone.
        boolean hasFill = this.rows.stream().anyMatch(r -> r.getFill() != null);
        boolean hasWidth = this.rows.stream().anyMatch(r -> r.getWidth() != null);
        boolean hasSeeThrough = this.rows.stream().anyMatch(r -> r.getSeeThrough() != null);
        int hy = 22;
        if (hasSeeThrough) {
            this.method_37063(new class_7842(cx - 110, hy, 50, 9,
                    class_2561.method_43471("worldeditcuimulti.gui.column.see_through"), this.field_22793));
        }
        this.method_37063(new class_7842(cx - 55, hy, 88, 9,
                class_2561.method_43471("worldeditcuimulti.gui.column.line"), this.field_22793));
        if (hasFill)
            this.method_37063(new class_7842(cx + 40, hy, 88, 9,
                    class_2561.method_43471("worldeditcuimulti.gui.column.fill"), this.field_22793));
        if (hasWidth)
            this.method_37063(new class_7842(cx + 135, hy, 50, 9,
                    class_2561.method_43471("worldeditcuimulti.gui.column.width"), this.field_22793));

        // Rows start 14 below the headers at 22. Each row advances 24, plus 22 more if it has a
        // hidden getter. For example, two Row.of rows end at 36 + 2 * (24 + 22) = 128.
        int y = 36;
        for (Row row : this.rows) {
            // Row label on the left; the see-through toggle button sits in its own column
            this.method_37063(new class_7842(cx - 200, y + 4, 85, 9, row.label(), this.field_22793));
            if (row.getSeeThrough() != null) {
                boolean st = row.getSeeThrough().get();
                // The handler re-reads the stored value instead of using st, so every click flips
                // whatever is current. It then relabels the button b with the new state.
                class_4185 stb = class_4185.method_46430(stLabel(st), b -> {
                    boolean v = !row.getSeeThrough().get();
                    row.setSeeThrough().accept(v);
                    b.method_25355(stLabel(v));
                    WorldEditCuiMulti.refreshScene();
                }).method_46436(tip("worldeditcuimulti.gui.tooltip.style.see_through"))
                        .method_46434(cx - 110, y, 50, 20).method_46431();
                this.method_37063(stb);
            }
            // line color : swatch + box
            AtomicReference<String> lineHex = new AtomicReference<>(row.getColor().get() == null ? "" : row.getColor().get());
            this.method_37063(new ColorSwatchWidget(cx - 75, y + 2, SWATCH, lineHex::get));
            class_342 color = new class_342(this.field_22793, cx - 55, y, 70, 20, class_2561.method_43471("worldeditcuimulti.gui.color"));
            color.method_1880(9);
            color.method_1852(lineHex.get());
            color.method_47400(tip("worldeditcuimulti.gui.tooltip.style.color"));
            color.method_1863(s -> {
                lineHex.set(s);
                // Text that CuiColors.parse rejects stays in the box and swatch but never reaches
                // the setter, so the last valid colour stays in the config.
                if (CuiColors.parse(s) != null) {
                    row.setColor().accept(s);
                    WorldEditCuiMulti.refreshScene();
                }
            });
            this.method_37063(color);

            // fill color
            if (row.getFill() != null) {
                AtomicReference<String> fillHex = new AtomicReference<>(row.getFill().get() == null ? "" : row.getFill().get());
                this.method_37063(new ColorSwatchWidget(cx + 20, y + 2, SWATCH, fillHex::get));
                class_342 fill = new class_342(this.field_22793, cx + 40, y, 70, 20, class_2561.method_43471("worldeditcuimulti.gui.fill"));
                fill.method_1880(9);
                fill.method_1852(fillHex.get());
                fill.method_47400(tip("worldeditcuimulti.gui.tooltip.style.fill"));
                fill.method_1863(s -> {
                    fillHex.set(s);
                    // Unlike the line colour, a blank fill is accepted. Whitespace-only text is
                    // stored as an empty string.
                    if (s.isBlank() || CuiColors.parse(s) != null) {
                        row.setFill().accept(s.isBlank() ? "" : s);
                        WorldEditCuiMulti.refreshScene();
                    }
                });
                this.method_37063(fill);
            }
            // width
            if (row.getWidth() != null) {
                class_342 width = new class_342(this.field_22793, cx + 135, y, 40, 20, class_2561.method_43471("worldeditcuimulti.gui.width"));
                width.method_1880(5);
                // Locale.ROOT keeps a dot as the decimal separator, which Float.parseFloat in the
                // listener needs in order to read the value back. For example, 2 is shown as
                // "2.0".
                width.method_1852(String.format(Locale.ROOT, "%.1f", row.getWidth().get()));
                width.method_47400(tip("worldeditcuimulti.gui.tooltip.style.width"));
                width.method_1863(s -> {
                    try {
                        float v = Float.parseFloat(s);
                        // Only widths in (0, 10] are written. For example, "0" and "12.5" are
                        // ignored, and unparsable text is caught below, so the previous width
                        // stays.
                        if (v > 0 && v <= 10) {
                            row.setWidth().accept(v);
                            WorldEditCuiMulti.refreshScene();
                        }
                    } catch (NumberFormatException ignored) {
                    }
                });
                this.method_37063(width);
            }
            // Rows without a hidden getter end here after a 24 step. The others continue on a
            // second line for the outer and hidden boxes.
            y += 24;
            // outer + hidden box
            if (row.getHidden() == null) continue;
            if (row.hasOuter()) {
                // hasOuter has already confirmed this value is non-null, so no empty-string
                // fallback is needed here.
                AtomicReference<String> outerHex = new AtomicReference<>(row.getOuter().get());
                this.method_37063(new ColorSwatchWidget(cx - 75, y + 2, SWATCH, outerHex::get));
                class_342 outer = new class_342(this.field_22793, cx - 55, y, 70, 20, class_2561.method_43471("worldeditcuimulti.gui.outer"));
                outer.method_1880(9);
                outer.method_1852(outerHex.get());
                outer.method_47400(tip("worldeditcuimulti.gui.tooltip.style.outer"));
                outer.method_1863(s -> {
                    outerHex.set(s);
                    // Same rule as fill: blank is accepted and stored as an empty string, and any
                    // other text must pass CuiColors.parse.
                    if (s.isBlank() || CuiColors.parse(s) != null) {
                        row.setOuter().accept(s.isBlank() ? "" : s);
                        WorldEditCuiMulti.refreshScene();
                    }
                });
                this.method_37063(outer);
                // The outer label sits in the row-label column and is added only when the outer
                // box exists. The hidden label below is always added.
                this.method_37063(new class_7842(cx - 200, y + 4, 120, 9,
                        class_2561.method_43471("worldeditcuimulti.gui.column.outer"), this.field_22793));
            }
            this.method_37063(new class_7842(cx + 40, y + 4, 45, 9,
                    class_2561.method_43471("worldeditcuimulti.gui.column.hidden"), this.field_22793));
            // hidden : accepts blank, "auto", "none" or a color
            class_342 hidden = new class_342(this.field_22793, cx + 90, y, 85, 20, class_2561.method_43471("worldeditcuimulti.gui.hidden"));
            hidden.method_1880(9);
            // A null hidden value starts as an empty box.
            hidden.method_1852(row.getHidden().get() == null ? "" : row.getHidden().get());
            hidden.method_47400(tip("worldeditcuimulti.gui.tooltip.style.hidden"));
            hidden.method_1863(s -> {
                // "auto" and "none" match in any case and are stored exactly as typed. Blank text
                // is also stored as typed here, with no conversion to an empty string as in fill
                // and outer.
                if (s.isBlank() || s.equalsIgnoreCase("auto") || s.equalsIgnoreCase("none")
                        || CuiColors.parse(s) != null) {
                    row.setHidden().accept(s);
                    WorldEditCuiMulti.refreshScene();
                }
            });
            this.method_37063(hidden);
            y += 22;
        }
        // The Done button goes either 8 below the last row or at field_22790 - 28, whichever is
        // larger, so it never overlaps the rows. Clicking it runs method_25419.
        this.method_37063(class_4185.method_46430(class_2561.method_43471("gui.done"), b -> this.method_25419())
                .method_46436(tip("worldeditcuimulti.gui.tooltip.done"))
                .method_46434(cx - 75, Math.max(y + 8, this.field_22790 - 28), 150, 20).method_46431());
    }

    private static class_2561 stLabel(boolean seeThrough) {
        return class_2561.method_43471(seeThrough ? "worldeditcuimulti.gui.style.see_through.on"
                : "worldeditcuimulti.gui.style.see_through.off");
    }

    private static class_7919 tip(String key) {
        return class_7919.method_47407(class_2561.method_43471(key));
    }

    @Override
    public void method_25419() {
        // The listeners have already written edits into the config objects. saveConfig runs before
        // the parent is reopened through Screens.open.
        WorldEditCuiMulti.saveConfig();
        Screens.open(this.field_22787, this.parent);
    }
}
