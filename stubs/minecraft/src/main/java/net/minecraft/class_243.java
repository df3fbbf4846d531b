/*
 * Stand-in for Minecraft's double-precision vector (Fabric's class_243); not the real thing.
 */
package net.minecraft;

/**
 * A position in the world.
 */
public final class class_243 {
    /** x. */
    public final double field_1352;
    /** y. */
    public final double field_1351;
    /** z. */
    public final double field_1350;

    public class_243(double x, double y, double z) {
        this.field_1352 = x;
        this.field_1351 = y;
        this.field_1350 = z;
    }

    /** This vector moved by the given amounts. */
    public class_243 method_1031(double x, double y, double z) {
        return new class_243(field_1352 + x, field_1351 + y, field_1350 + z);
    }
}
