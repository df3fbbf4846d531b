// Stand-in for Minecraft's GameRenderState, written for the host runs; not the real class.
package net.minecraft.client.renderer.state;

import net.minecraft.client.renderer.state.level.LevelRenderState;

/** What one frame is drawn from. */
public class GameRenderState {
    public final LevelRenderState levelRenderState = new LevelRenderState();
}
