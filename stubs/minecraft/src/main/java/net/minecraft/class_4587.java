/*
 * Stand-in for Minecraft's matrix stack (Fabric's class_4587); not the real thing. It holds one
 * entry, the identity transform, which is what a world render hands the mods.
 */
package net.minecraft;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * A stack of transforms; vertices are written through its top entry.
 */
public final class class_4587 {
    private final class_4665 top = new class_4665();

    /** The top entry. */
    public class_4665 method_23760() {
        return top;
    }

    /**
     * A position transform and the normal transform that goes with it.
     */
    public static final class class_4665 {
        final Matrix4f pose = new Matrix4f();
        final Matrix3f normal = new Matrix3f();
    }
}
