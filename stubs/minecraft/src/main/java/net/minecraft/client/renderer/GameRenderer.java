// Stand-in for Minecraft's GameRenderer, written for the host runs; not the real class.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.state.GameRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;

import org.joml.Matrix4f;

/** Draws the frames: holds the main camera and the state each frame is drawn from. */
public class GameRenderer {
    private static final float FOV_DEGREES = 70f;
    private static final float ASPECT = 16f / 9f;
    private static final float NEAR = 0.05f;
    private static final float FAR = 512f;

    private final Camera mainCamera = new Camera();
    private final GameRenderState gameRenderState = new GameRenderState();

    public Camera getMainCamera() {
        return mainCamera;
    }

    public GameRenderState getGameRenderState() {
        return gameRenderState;
    }

    /** Takes the main camera into the render state as a frame starts, with its cull frustum. */
    public void extractCamera() {
        CameraRenderState state = gameRenderState.levelRenderState.cameraRenderState;
        state.pos = mainCamera.getPosition();
        state.projectionMatrix = new Matrix4f().setPerspective((float) Math.toRadians(FOV_DEGREES), ASPECT, NEAR, FAR);
        state.viewRotationMatrix = new Matrix4f().rotationX((float) Math.toRadians(mainCamera.getXRot()))
                .rotateY((float) Math.toRadians(mainCamera.getYRot() + 180f));
        state.cullFrustum = new Frustum(state.viewRotationMatrix, state.projectionMatrix);
        state.cullFrustum.prepare(state.pos.x, state.pos.y, state.pos.z);
    }
}
