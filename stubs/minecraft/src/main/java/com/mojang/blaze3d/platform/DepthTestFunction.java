/*
 * Stand-in for Minecraft's depth test choice of a render pipeline; not the real thing.
 */
package com.mojang.blaze3d.platform;

/**
 * How a pipeline tests fragments against the depth buffer.
 */
public enum DepthTestFunction {
    /** Draws everything, through solid geometry too. */
    NO_DEPTH_TEST,
    /** Draws what is nearer than, or as near as, what the depth buffer holds. */
    LEQUAL_DEPTH_TEST
}
