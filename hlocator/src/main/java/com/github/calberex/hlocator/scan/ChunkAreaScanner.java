package com.github.calberex.hlocator.scan;

import com.github.calberex.hlocator.core.scan.DetectedTarget;
import com.github.calberex.hoverlay.core.math.Vec3d;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Finds the recognised block entities and entities within a radius of the camera. */
public final class ChunkAreaScanner {

    private ChunkAreaScanner() {}

    /**
     * The block entities of the loaded chunks that {@code classifier} recognises and that lie
     * within {@code radius} of {@code cameraPos}.
     */
    public static List<DetectedTarget> scanBlockEntities(
            Level level, Vec3 cameraPos, double radius, TargetClassifier<BlockEntity> classifier) {
        Vec3d camera = new Vec3d(cameraPos.x, cameraPos.y, cameraPos.z);
        List<DetectedTarget> found = new ArrayList<>();
        // Every chunk that the square around the scan circle touches.
        for (int cx = chunk(cameraPos.x - radius); cx <= chunk(cameraPos.x + radius); cx++) {
            for (int cz = chunk(cameraPos.z - radius); cz <= chunk(cameraPos.z + radius); cz++) {
                if (!level.hasChunk(cx, cz)) continue;
                for (BlockEntity be : level.getChunk(cx, cz).getBlockEntities().values()) {
                    collect(classifier.classify(be), camera, radius, found);
                }
            }
        }
        return found;
    }

    /**
     * The entities that {@code classifier} recognises and that lie within {@code radius} of
     * {@code cameraPos}.
     */
    public static List<DetectedTarget> scanEntities(
            Level level, Vec3 cameraPos, double radius, TargetClassifier<Entity> classifier) {
        Vec3d camera = new Vec3d(cameraPos.x, cameraPos.y, cameraPos.z);
        AABB area = new AABB(cameraPos.x - radius, cameraPos.y - radius, cameraPos.z - radius,
                cameraPos.x + radius, cameraPos.y + radius, cameraPos.z + radius);
        List<DetectedTarget> found = new ArrayList<>();
        for (Entity e : level.getEntities(null, area)) collect(classifier.classify(e), camera, radius, found);
        return found;
    }

    private static void collect(DetectedTarget t, Vec3d camera, double radius, List<DetectedTarget> found) {
        if (t != null && t.within(camera, radius)) found.add(t);
    }

    /** The chunk coordinate of a block coordinate. */
    private static int chunk(double blockCoord) {
        return (int) Math.floor(blockCoord) >> 4;
    }
}
