package com.github.calberex.worldeditcuimulti.client.render;

import com.github.calberex.hoverlay.HOverlay;
import com.github.calberex.hoverlay.core.scene.Scene;
import com.github.calberex.worldeditcuimulti.WorldEditCuiMulti;
import com.github.calberex.worldeditcuimulti.core.bridge.ChunkBridge;

import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_746;

/**
 * Display manager for the scene "worldeditcuimulti:chunks": updates the
 * {@link ChunkBridge} every tick.
 */
public final class ChunkOverlay {

    public static final String SCENE_ID = "worldeditcuimulti:chunks";

    /**
     * Null until init; tick and invalidate do nothing before then.
     */
    private static ChunkBridge bridge;

    private ChunkOverlay() {
    }

    /** Creates the bridge for the given Scene. */
    public static void init(Scene scene) {
        bridge = new ChunkBridge(scene, WorldEditCuiMulti.config());
    }

    /** Invalidates the bridge's cached state. */
    public static void invalidate() {
        if (bridge != null) bridge.invalidate();
    }

    /** Updates the bridge for the current position. */
    public static void tick(class_310 client) {
        if (bridge == null) return;
        class_746 player = client.field_1724;
        class_638 world = client.field_1687;
        // With no player or world, the overlay is cleared instead of keeping the last chunk.
        if (player == null || world == null) {
            bridge.clear();
            return;
        }
        // Passes the player's chunk coordinates and the world's vertical bounds, so the chunk
        // outline covers the full height.
        int chunkX = player.method_31476().field_9181, chunkZ = player.method_31476().field_9180;
        int minY = world.method_31607();
        int maxY = world.method_31600();
        bridge.tick(chunkX, chunkZ, minY, maxY);
    }

    /** The HOverlay Scene. */
    public static Scene scene() {
        // Looked up by id on every call; nothing is cached here.
        return HOverlay.scene(SCENE_ID);
    }
}
