/*
 * Stand-in for Minecraft's block position (Fabric's class_2338); not the real thing.
 */
package net.minecraft;

/**
 * A block's coordinates.
 *
 * @param x x
 * @param y y
 * @param z z
 */
public record class_2338(int x, int y, int z) {

    public int method_10263() {
        return x;
    }

    public int method_10264() {
        return y;
    }

    public int method_10260() {
        return z;
    }
}
