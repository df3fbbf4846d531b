/*
 * Stand-in for Minecraft's hit result (Fabric's class_239); not the real thing.
 */
package net.minecraft;

/**
 * Where a ray ended.
 */
public abstract class class_239 {
    private final class_243 location;

    protected class_239(class_243 location) {
        this.location = location;
    }

    /** What the ray hit. */
    public abstract class_240 method_17783();

    /** The point where the ray ended. */
    public class_243 method_17784() {
        return location;
    }

    /**
     * What a ray hit.
     */
    public enum class_240 {
        /** Nothing. */
        field_1333,
        /** A block. */
        field_1332
    }
}
