/*
 * Stand-in for Minecraft's window (Fabric's class_1041); not the real thing: only its GUI size.
 */
package net.minecraft;

/**
 * The game window, measured in GUI pixels.
 */
public final class class_1041 {
    private final int width;
    private final int height;

    public class_1041(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The width in GUI pixels. */
    public int method_4486() {
        return width;
    }

    /** The height in GUI pixels. */
    public int method_4502() {
        return height;
    }
}
