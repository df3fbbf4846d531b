/*
 * Stand-in for Minecraft's camera (Fabric's class_4184); not the real thing.
 */
package net.minecraft;

/**
 * Where the world is seen from.
 */
public final class class_4184 {
    private final class_243 pos;

    public class_4184(class_243 pos) {
        this.pos = pos;
    }

    /** The camera's position in the world. */
    public class_243 method_19326() {
        return pos;
    }
}
