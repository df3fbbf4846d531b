// Stand-in for Minecraft's frame-graph ResourceHandle, written for the host runs; not the real class.
package com.mojang.blaze3d.resource;

/**
 * One version of a frame-graph resource: each pass that writes the resource makes the next
 * version.
 *
 * @param name    the resource
 * @param version how many passes have written it
 */
public record ResourceHandle(String name, int version) {
}
