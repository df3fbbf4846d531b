// Stand-in for Minecraft's culling Frustum, written for the host runs; not the real class.
package net.minecraft.client.renderer.culling;

import net.minecraft.world.phys.AABB;

import org.joml.FrustumIntersection;
import org.joml.Matrix4f;

/**
 * The camera's view volume, tested against world boxes relative to the camera position. It counts
 * the boxes it was asked about and those it found outside, for the host run's frame report.
 */
public class Frustum {
    private final FrustumIntersection intersection;
    private double camX;
    private double camY;
    private double camZ;
    private int tested;
    private int culled;

    public Frustum(Matrix4f view, Matrix4f projection) {
        this.intersection = new FrustumIntersection(new Matrix4f(projection).mul(view));
    }

    /** Sets the camera position that world boxes are taken relative to. */
    public void prepare(double x, double y, double z) {
        camX = x;
        camY = y;
        camZ = z;
    }

    /** Whether any part of {@code box} is in view. */
    public boolean isVisible(AABB box) {
        tested++;
        boolean visible = intersection.testAab(
                (float) (box.minX - camX), (float) (box.minY - camY), (float) (box.minZ - camZ),
                (float) (box.maxX - camX), (float) (box.maxY - camY), (float) (box.maxZ - camZ));
        if (!visible) culled++;
        return visible;
    }

    /** Boxes tested so far. */
    public int tested() {
        return tested;
    }

    /** Boxes found outside so far. */
    public int culled() {
        return culled;
    }
}
