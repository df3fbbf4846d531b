// Stand-in for Minecraft's LevelRenderState, written for the host runs; not the real class.
package net.minecraft.client.renderer.state.level;

/** What the level is drawn from in one frame. */
public class LevelRenderState {
    public CameraRenderState cameraRenderState = new CameraRenderState();
}
