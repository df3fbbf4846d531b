// Stand-in for Minecraft's GpuBufferSlice, written for the host runs; not the real class.
package com.mojang.blaze3d.buffers;

/** A slice of a GPU buffer; the stand-in's holds no memory. */
public final class GpuBufferSlice {
}
