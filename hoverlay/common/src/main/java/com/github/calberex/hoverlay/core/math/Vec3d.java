/*
 * Every operation returns a new vector and leaves both operands unchanged.
 */
package com.github.calberex.hoverlay.core.math;

/**
 * An immutable 3D point or vector in world space, with double precision.
 */
public final class Vec3d {

    /** The origin. */
    public static final Vec3d ZERO = new Vec3d(0, 0, 0);

    public final double x;
    public final double y;
    public final double z;

    public Vec3d(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vec3d add(Vec3d o) {
        return new Vec3d(x + o.x, y + o.y, z + o.z);
    }

    /** {@code this - o}. */
    public Vec3d sub(Vec3d o) {
        return new Vec3d(x - o.x, y - o.y, z - o.z);
    }

    public double dot(Vec3d o) {
        return x * o.x + y * o.y + z * o.z;
    }

    public Vec3d cross(Vec3d o) {
        // Right-handed cross product, for example X cross Y gives Z.
        return new Vec3d(y * o.z - z * o.y, z * o.x - x * o.z, x * o.y - y * o.x);
    }

    public Vec3d scale(double f) {
        return new Vec3d(x * f, y * f, z * f);
    }

    public double lengthSq() {
        // The dot product with itself gives the squared length without a square root.
        return dot(this);
    }

    public double length() {
        return Math.sqrt(lengthSq());
    }

    /** This vector at unit length, or {@link #ZERO} when it has no length. */
    public Vec3d normalize() {
        double len = length();
        // The zero check avoids dividing by zero, which would fill the result with NaN.
        return len == 0 ? ZERO : scale(1.0 / len);
    }

    public double distanceTo(Vec3d o) {
        // Works on the components directly rather than through sub, so no intermediate vector is
        // created.
        double dx = x - o.x, dy = y - o.y, dz = z - o.z;
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    @Override
    public boolean equals(Object o) {
        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, which keeps
        // equals consistent with hashCode.
        return o instanceof Vec3d v
                && Double.compare(x, v.x) == 0 && Double.compare(y, v.y) == 0 && Double.compare(z, v.z) == 0;
    }

    @Override
    public int hashCode() {
        // 961 is 31 squared, so the three component hashes combine like a base-31 polynomial.
        return Double.hashCode(x) * 961 + Double.hashCode(y) * 31 + Double.hashCode(z);
    }

    @Override
    public String toString() {
        return "Vec3d(" + x + ", " + y + ", " + z + ")";
    }
}
