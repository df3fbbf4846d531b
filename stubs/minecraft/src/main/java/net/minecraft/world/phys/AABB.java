// Stand-in for Minecraft's AABB (an axis-aligned box in the world); not the real class.
package net.minecraft.world.phys;

/** An immutable axis-aligned box. */
public class AABB {

    public final double minX, minY, minZ;
    public final double maxX, maxY, maxZ;

    /** The box spanned by two opposite corners, in any order. */
    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.minX = Math.min(x1, x2);
        this.minY = Math.min(y1, y2);
        this.minZ = Math.min(z1, z2);
        this.maxX = Math.max(x1, x2);
        this.maxY = Math.max(y1, y2);
        this.maxZ = Math.max(z1, z2);
    }

    /** Whether the two boxes overlap. */
    public boolean intersects(AABB o) {
        return minX < o.maxX && maxX > o.minX && minY < o.maxY && maxY > o.minY
                && minZ < o.maxZ && maxZ > o.minZ;
    }
}
