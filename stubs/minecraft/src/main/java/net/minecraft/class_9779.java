/*
 * Stand-in for Minecraft's frame tick counter (Fabric's class_9779); not the real thing.
 */
package net.minecraft;

/**
 * The game time of the frame being drawn.
 *
 * @param partialTick the fraction of a tick since the last one
 */
public record class_9779(float partialTick) {
}
