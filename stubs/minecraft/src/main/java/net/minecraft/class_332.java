/*
 * Stand-in for Minecraft's GUI drawing context (Fabric's class_332); not the real thing: it records
 * what is drawn.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws rectangles and text on the GUI of one frame.
 */
public final class class_332 {
    private final List<Fill> fills = new ArrayList<>();
    private final List<Text> texts = new ArrayList<>();

    /** Fills the rectangle from (x0, y0) to (x1, y1) with {@code argb}. */
    public void method_25294(int x0, int y0, int x1, int y1, int argb) {
        fills.add(new Fill(x0, y0, x1, y1, argb));
    }

    /** Draws {@code text} at (x, y); returns the x where it ends. */
    public int method_51433(class_327 font, String text, int x, int y, int argb, boolean shadow) {
        texts.add(new Text(text, x, y, argb));
        return x + font.method_1727(text);
    }

    /** Host: the rectangles filled. */
    public List<Fill> fills() {
        return fills;
    }

    /** Host: the texts drawn. */
    public List<Text> texts() {
        return texts;
    }

    /** A filled rectangle. */
    public record Fill(int x0, int y0, int x1, int y1, int argb) {
    }

    /** A drawn text. */
    public record Text(String text, int x, int y, int argb) {
    }
}
