/*
 * Stand-in for Minecraft's edit box (Fabric's class_342); not the real thing.
 */
package net.minecraft;

import java.util.function.Consumer;

/**
 * A one-line text box that tells its listener each time its text changes.
 */
public final class class_342 extends class_339 {
    private final class_327 font;
    private String text = "";
    private int maxLength = 32;
    private Consumer<String> listener;

    public class_342(class_327 font, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    /** Sets the longest text the box holds; a longer text is cut. */
    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) {
            method_1852(text);
        }
    }

    /** Replaces the text, cut to the longest allowed, and tells the listener. */
    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (listener != null) {
            listener.accept(this.text);
        }
    }

    public String method_1882() {
        return text;
    }

    /** Sets who is told of each change of the text. */
    public void method_1863(Consumer<String> listener) {
        this.listener = listener;
    }

    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        graphics.method_51433(font, text, method_46426() + 4, method_46427() + 6, 0xFFE0E0E0, true);
    }

    @Override
    protected void method_47399(class_6382 output) {
    }
}
