/*
 * Runs both scans with radius 8 around (0.5, 64, 0.5), using classifiers that accept by position.
 * The results show which objects the area and distance checks keep.
 */
package com.github.calberex.hlocator;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.github.calberex.hlocator.core.scan.DetectedTarget;
import com.github.calberex.hlocator.scan.ChunkAreaScanner;
import com.github.calberex.hoverlay.core.math.Aabb;
import com.github.calberex.hoverlay.core.math.Vec3i;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.vehicle.Minecart;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class ChunkAreaScannerTest {

    private static final Vec3 CAMERA = new Vec3(0.5, 64, 0.5);

    @Test
    void blockEntitiesAreFoundInEveryChunkWithinTheRadiusAndNoFarther() {
        Level level = new Level();
        // Chunks -1 to 0 on both axes are scanned, since floor(0.5 - 8) >> 4 = -1 and floor(0.5 +
        // 8) >> 4 = 0. So (20, 64, 0) lies in chunk 1 and is never visited, while (5, 62, -6) is
        // kept at about 7.2 blocks.
        for (int[] p : new int[][] {{-3, 64, 2}, {5, 62, -6}, {7, 64, 7}, {20, 64, 0}}) {
            level.setBlockEntity(new ChestBlockEntity(new BlockPos(p[0], p[1], p[2])));
        }
        List<DetectedTarget> found = ChunkAreaScanner.scanBlockEntities(level, CAMERA, 8, be -> {
            BlockPos p = be.getBlockPos();
            return new DetectedTarget(p.toString(), new Vec3i(p.getX(), p.getY(), p.getZ()).box());
        });
        // (7, 64, 7) is in a scanned chunk, but its nearest corner is 9.2 blocks away.
        assertEquals(List.of("-3, 64, 2", "5, 62, -6"), found.stream().map(DetectedTarget::target).sorted().toList());
    }

    @Test
    void entitiesAreFoundWithinTheRadiusAndUnrecognisedOnesSkipped() {
        Level level = new Level();
        // The cart at 30 falls outside the query box, and the one at -6 has a negative minX, so
        // the classifier rejects it.
        for (double x : new double[] {-6, 7, 30}) {
            Minecart cart = new Minecart();
            cart.setPos(x, 64, 0);
            level.addFreshEntity(cart);
        }
        List<DetectedTarget> found = ChunkAreaScanner.scanEntities(level, CAMERA, 8, e -> {
            AABB b = e.getBoundingBox();
            return b.minX < 0 ? null : new DetectedTarget("cart", new Aabb(b.minX, b.minY, b.minZ, b.maxX, b.maxY, b.maxZ));
        });
        assertEquals(1, found.size());
        // The cart at 7 has a box that starts 0.49 below its x, giving 6.51.
        assertEquals(6.51, found.get(0).box().minX, 1e-6);
    }
}
