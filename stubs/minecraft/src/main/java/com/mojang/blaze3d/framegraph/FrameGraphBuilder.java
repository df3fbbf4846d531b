// Stand-in for Minecraft's FrameGraphBuilder, written for the host runs; not the real class.
package com.mojang.blaze3d.framegraph;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects a frame's passes, then runs them. The stand-in runs them in the order added, which is
 * an order where each pass comes after the passes that wrote what it reads.
 */
public final class FrameGraphBuilder {
    private final List<FramePass> passes = new ArrayList<>();

    /** Adds a pass; the stand-in keeps no names. */
    public FramePass addPass(String name) {
        FramePass pass = new FramePass();
        passes.add(pass);
        return pass;
    }

    /** Runs every pass's task. */
    public void execute() {
        for (FramePass pass : passes) pass.execute();
    }
}
