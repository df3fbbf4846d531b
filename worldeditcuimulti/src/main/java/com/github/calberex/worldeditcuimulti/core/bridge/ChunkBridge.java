package com.github.calberex.worldeditcuimulti.core.bridge;

import com.github.calberex.hoverlay.core.scene.Scene;
import com.github.calberex.hoverlay.core.shape.composite.ChunkBorder;
import com.github.calberex.worldeditcuimulti.core.config.CuiConfig;

/**
 * Draws hoverlay's {@link ChunkBorder} around the player's chunk in the configured mode. The scene
 * is rebuilt only when the chunk, the height, the mode or the styles changed since the last build.
 */
public final class ChunkBridge {

    /** Prefix of the border's part ids in the scene. */
    private static final String PREFIX = "chunk";

    private final Scene scene;
    private final CuiConfig config;
    /** What the scene shows, or {@code null} when it is empty or must be rebuilt. */
    private Drawn drawn;

    public ChunkBridge(Scene scene, CuiConfig config) {
        this.scene = scene;
        this.config = config;
    }

    /** Shows the border of chunk ({@code chunkX}, {@code chunkZ}) from {@code minY} to {@code maxY}. */
    public void tick(int chunkX, int chunkZ, int minY, int maxY) {
        CuiConfig.ChunkSection chunk = config.chunk;
        if (!chunk.enable || chunk.mode == CuiConfig.ChunkMode.OFF) {
            clear();
            return;
        }
        boolean st = config.seeThrough();
        ChunkBorder.Style style = new ChunkBorder.Style(chunk.chunk.toShapeStyle(st),
                chunk.grid.toShapeStyle(st), chunk.height.toShapeStyle(st));
        Drawn now = new Drawn(chunkX, chunkZ, minY, maxY, chunk.mode, style);
        if (now.equals(drawn)) {
            return;
        }
        scene.clear();
        scene.addComposite(PREFIX, ChunkBorder.builder().chunk(chunkX, chunkZ).height(minY, maxY)
                .mode(ChunkBorder.Mode.valueOf(chunk.mode.name())).style(style).build());
        drawn = now;
    }

    /** Makes the next {@link #tick} rebuild the border. */
    public void invalidate() {
        drawn = null;
    }

    /** Removes the border. */
    public void clear() {
        scene.clear();
        drawn = null;
    }

    private record Drawn(int chunkX, int chunkZ, int minY, int maxY, CuiConfig.ChunkMode mode,
                         ChunkBorder.Style style) {
    }
}
