/*
 * Draws a small square color preview whose fill is re-read from a string supplier on every render,
 * so it follows the linked text without being told, and falls back to a fixed grey when the text
 * is missing or will not parse.
 */
package com.github.calberex.worldeditcuimulti.client.gui;

import com.github.calberex.worldeditcuimulti.core.bridge.CuiColors;

import java.util.function.Supplier;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_6382;

/**
 * A small, inactive color piece showing a hex color. Reads its value through a getter every
 * frame so it tracks the linked hex field.
 */
public final class ColorSwatchWidget extends class_339 {

    private static final int EMPTY = 0xFF555555;

    private static final int BORDER = 0xFF000000;

    private final Supplier<String> hex;

    public ColorSwatchWidget(int x, int y, int size, Supplier<String> hex) {
        super(x, y, size, size, class_2561.method_43473());
        this.hex = hex;
        this.field_22763 = false;
    }

    /**
     * Null, blank and unparseable text all map to EMPTY, so a half-typed value still draws the
     * grey instead of a stale color.
     */
    private int previewArgb() {
        String value = hex.get();
        if (value == null || value.isBlank()) {
            return EMPTY;
        }
        Integer argb = CuiColors.parse(value);
        return argb == null ? EMPTY : argb;
    }

    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        int x0 = method_46426();
        int y0 = method_46427();
        int x1 = x0 + field_22758;
        int y1 = y0 + field_22759;
        // Fills the whole box with the border color, then paints the preview one pixel in from
        // every edge; a 20-pixel swatch at x 10 gets its color from 11 to 29 and keeps a one-pixel
        // frame.
        graphics.method_25294(x0, y0, x1, y1, BORDER);
        graphics.method_25294(x0 + 1, y0 + 1, x1 - 1, y1 - 1, previewArgb());
    }

    @Override
    protected void method_47399(class_6382 output) {
    }
}
