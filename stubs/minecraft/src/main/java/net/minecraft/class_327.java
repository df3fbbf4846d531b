/*
 * Stand-in for Minecraft's font (Fabric's class_327); not the real thing: every character is six
 * pixels wide.
 */
package net.minecraft;

/**
 * Measures text for the GUI.
 */
public final class class_327 {
    /** The width of {@code text} in GUI pixels. */
    public int method_1727(String text) {
        return text.length() * 6;
    }
}
