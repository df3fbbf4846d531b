// Stand-in for Minecraft's Level (a world's loaded chunks and entities); not the real class.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;

/**
 * A level holding the chunks, block entities and entities that were put in it. Setting a block
 * entity loads its chunk.
 */
public class Level {

    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    /** Whether the chunk at chunk coordinates {@code x}, {@code z} is loaded. */
    public boolean hasChunk(int x, int z) {
        return chunks.containsKey(key(x, z));
    }

    /** The chunk at chunk coordinates {@code x}, {@code z}, loading an empty one if needed. */
    public LevelChunk getChunk(int x, int z) {
        return chunks.computeIfAbsent(key(x, z), k -> new LevelChunk());
    }

    /** Puts {@code blockEntity} into its chunk, replacing any at the same position. */
    public void setBlockEntity(BlockEntity blockEntity) {
        BlockPos pos = blockEntity.getBlockPos();
        getChunk(pos.getX() >> 4, pos.getZ() >> 4).getBlockEntities().put(pos, blockEntity);
    }

    /** Adds an entity to the level. */
    public boolean addFreshEntity(Entity entity) {
        return entities.add(entity);
    }

    /** The entities other than {@code except} whose box meets {@code box}. */
    public List<Entity> getEntities(Entity except, AABB box) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities) {
            if (e != except && e.getBoundingBox().intersects(box)) out.add(e);
        }
        return out;
    }

    private static long key(int x, int z) {
        return ((long) x << 32) | (z & 0xFFFFFFFFL);
    }
}
