/*
 * Stand-in for Minecraft's ray cast context (Fabric's class_3959); not the real thing: every
 * block is a full cube and there are no fluids.
 */
package net.minecraft;

/**
 * A ray to cast through the world.
 */
public final class class_3959 {
    final class_243 start;
    final class_243 end;

    public class_3959(class_243 start, class_243 end, class_3960 shape, class_242 fluid, class_746 entity) {
        this.start = start;
        this.end = end;
    }

    /**
     * Which shape of a block the ray meets.
     */
    public enum class_3960 {
        /** The outline, as the crosshair sees it. */
        field_17559
    }

    /**
     * Which fluids stop the ray.
     */
    public enum class_242 {
        /** None. */
        field_1348
    }
}
