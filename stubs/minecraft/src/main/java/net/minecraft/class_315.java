/*
 * Stand-in for Minecraft's client options (Fabric's class_315); not the real thing.
 */
package net.minecraft;

/**
 * The player's settings.
 */
public final class class_315 {
    private final class_7172<Integer> fov = new class_7172<>(70);

    /** The field of view, in degrees. */
    public class_7172<Integer> method_41808() {
        return fov;
    }
}
