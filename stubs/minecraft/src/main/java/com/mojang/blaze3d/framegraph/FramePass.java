// Stand-in for Minecraft's FramePass, written for the host runs; not the real class.
package com.mojang.blaze3d.framegraph;

import com.mojang.blaze3d.resource.ResourceHandle;

/** One pass of a frame graph: the resources it uses and the task it runs. */
public final class FramePass {
    private Runnable task = () -> {};

    /** Declares that this pass reads and writes {@code handle}; returns the version it writes. */
    public ResourceHandle readsAndWrites(ResourceHandle handle) {
        return new ResourceHandle(handle.name(), handle.version() + 1);
    }

    /** Sets the task run when the graph executes. */
    public void executes(Runnable task) {
        this.task = task;
    }

    void execute() {
        task.run();
    }
}
