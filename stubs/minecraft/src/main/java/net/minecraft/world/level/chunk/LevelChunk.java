// Stand-in for Minecraft's LevelChunk (one loaded 16x16 column of a level); not the real class.
package net.minecraft.world.level.chunk;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

/** A loaded chunk: holds the block entities that stand in it. */
public class LevelChunk {

    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();

    /** The block entities of this chunk by position, in the order they were set. */
    public Map<BlockPos, BlockEntity> getBlockEntities() {
        return blockEntities;
    }
}
