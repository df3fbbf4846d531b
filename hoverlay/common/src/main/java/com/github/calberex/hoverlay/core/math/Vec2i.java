package com.github.calberex.hoverlay.core.math;

/**
 * An immutable 2D integer column coordinate on the ({@code x}, {@code z}) plane, used to describe a
 * column of blocks. It carries no height: a column's vertical extent is supplied separately when the
 * columns are turned into world-space geometry (see
 * {@link com.github.calberex.hoverlay.core.shape.BoxSet#ofColumns}).
 *
 * @param x column block coordinate along X
 * @param z column block coordinate along Z
 */
public record Vec2i(int x, int z) {

    /**
     * Returns a readable {@code Vec2i(x, z)} representation.
     *
     * @return textual coordinate representation
     */
    @Override
    public String toString() {
        // Replaces the record's default "Vec2i[x=1, z=2]" format with "Vec2i(1, 2)".
        return "Vec2i(" + x + ", " + z + ")";
    }
}
