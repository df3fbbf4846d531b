// Stand-in for Minecraft's LevelRenderer, written for the host runs; not the real class.
package net.minecraft.client.renderer;

import com.github.calberex.stubs.host.Injections;
import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.framegraph.FrameGraphBuilder;
import com.mojang.blaze3d.resource.ResourceHandle;

import net.minecraft.client.Camera;
import net.minecraft.world.phys.Vec3;

/** Draws the level through a frame graph built anew each frame. */
public class LevelRenderer {
    private final LevelTargetBundle targets = new LevelTargetBundle();

    /** Builds this frame's graph and runs its passes. */
    public void renderLevel(Camera camera) {
        FrameGraphBuilder frameGraph = new FrameGraphBuilder();
        targets.main = new ResourceHandle("main", 0);
        addLateDebugPass(frameGraph, camera.getPosition(), new GpuBufferSlice());
        frameGraph.execute();
    }

    /**
     * Adds the passes drawn last, over the finished level. The stand-in game has no debug renderers
     * of its own; the code that mixins inject at this method's tail runs here.
     */
    private void addLateDebugPass(FrameGraphBuilder frameGraphBuilder, Vec3 cameraPosition, GpuBufferSlice terrainFog) {
        Injections.tail(this, "addLateDebugPass", frameGraphBuilder, cameraPosition, terrainFog);
    }
}
