// Stand-in for Minecraft's depth-stencil state, written for the host runs; not the real class.
package com.mojang.blaze3d.pipeline;

/**
 * How a pipeline uses the depth buffer.
 *
 * @param depthTest  whether fragments behind the depth buffer are dropped
 * @param depthWrite whether drawn fragments write the depth buffer
 */
public record DepthStencilState(boolean depthTest, boolean depthWrite) {
    /** Tested and written, the pipelines' default. */
    public static final DepthStencilState DEFAULT = new DepthStencilState(true, true);
}
