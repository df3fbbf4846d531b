package com.github.calberex.hoverlay.core.math;

/**
 * An immutable axis-aligned box, from its minimum to its maximum corner.
 */
public final class Aabb {

    public final double minX, minY, minZ;
    public final double maxX, maxY, maxZ;

    public Aabb(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        this.minX = minX;
        this.minY = minY;
        this.minZ = minZ;
        this.maxX = maxX;
        this.maxY = maxY;
        this.maxZ = maxZ;
    }

    /** The box spanned by two opposite corners, in any order. */
    public static Aabb of(Vec3d a, Vec3d b) {
        return new Aabb(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.min(a.z, b.z),
                Math.max(a.x, b.x), Math.max(a.y, b.y), Math.max(a.z, b.z));
    }

    /** This box grown by {@code d} on every side. */
    public Aabb expand(double d) {
        return new Aabb(minX - d, minY - d, minZ - d, maxX + d, maxY + d, maxZ + d);
    }

    /** Squared distance from {@code p} to the nearest point of this box; 0 inside it. */
    public double distanceSqTo(Vec3d p) {
        double dx = Math.max(0, Math.max(minX - p.x, p.x - maxX));
        double dy = Math.max(0, Math.max(minY - p.y, p.y - maxY));
        double dz = Math.max(0, Math.max(minZ - p.z, p.z - maxZ));
        return dx * dx + dy * dy + dz * dz;
    }

    @Override
    public String toString() {
        return "Aabb(" + minX + ", " + minY + ", " + minZ + " -> " + maxX + ", " + maxY + ", " + maxZ + ")";
    }
}
