/*
 * Stand-in for Minecraft's chunk position (Fabric's class_1923); not the real thing.
 */
package net.minecraft;

/**
 * A chunk's coordinates.
 */
public final class class_1923 {
    /** x. */
    public final int field_9181;
    /** z. */
    public final int field_9180;

    public class_1923(int x, int z) {
        this.field_9181 = x;
        this.field_9180 = z;
    }
}
