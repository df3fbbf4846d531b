// Stand-in for Minecraft's Camera, written for the host runs; not the real class.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

/**
 * Where the player looks from. Yaw 0 looks along +Z and grows toward -X; pitch grows downward,
 * both in degrees.
 */
public class Camera {
    private Vec3 position = new Vec3(0, 0, 0);
    private float yRot;
    private float xRot;

    public Vec3 getPosition() {
        return position;
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    /** Moves the camera (the host run's part: the game takes this from the player). */
    public void setPosition(Vec3 position) {
        this.position = position;
    }

    /** Turns the camera to {@code yRot} (yaw) and {@code xRot} (pitch), in degrees. */
    public void setRotation(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
    }
}
