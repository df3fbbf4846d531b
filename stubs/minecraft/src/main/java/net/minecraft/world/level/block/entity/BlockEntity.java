// Stand-in for Minecraft's BlockEntity (the extra state of a block such as a chest); not the real class.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

/** The state of a block that holds more than its type, at one position. */
public abstract class BlockEntity {

    private final BlockPos pos;

    protected BlockEntity(BlockPos pos) {
        this.pos = pos;
    }

    public BlockPos getBlockPos() {
        return pos;
    }
}
