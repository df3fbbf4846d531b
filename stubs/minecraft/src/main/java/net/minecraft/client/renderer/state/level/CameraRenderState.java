// Stand-in for Minecraft's CameraRenderState, written for the host runs; not the real class.
package net.minecraft.client.renderer.state.level;

import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/** The camera as taken at the start of a frame. */
public class CameraRenderState {
    public Vec3 pos;
    public Matrix4f projectionMatrix;
    public Matrix4f viewRotationMatrix;
    public Frustum cullFrustum;
}
