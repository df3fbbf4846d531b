// Stand-in for Minecraft's Entity (a thing that moves in the world); not the real class.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** A moving thing with a position this tick, its position last tick and a size. */
public abstract class Entity {

    /** Position at the previous tick. */
    public double xo, yo, zo;
    private double x, y, z;
    private final float width;
    private final float height;

    protected Entity(float width, float height) {
        this.width = width;
        this.height = height;
    }

    /** Moves the entity; the previous position stays until {@link #setOldPosAndRot()}. */
    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Makes the current position the previous one, as each tick starts. */
    public void setOldPosAndRot() {
        xo = x;
        yo = y;
        zo = z;
    }

    /** The position between the previous tick's ({@code 0}) and this tick's ({@code 1}). */
    public Vec3 getPosition(float partialTick) {
        return new Vec3(xo + (x - xo) * partialTick, yo + (y - yo) * partialTick,
                zo + (z - zo) * partialTick);
    }

    public float getBbWidth() {
        return width;
    }

    public float getBbHeight() {
        return height;
    }

    /** The box around the current position: centred on x and z, standing on y. */
    public AABB getBoundingBox() {
        double r = width / 2.0;
        return new AABB(x - r, y, z - r, x + r, y + height, z + r);
    }
}
