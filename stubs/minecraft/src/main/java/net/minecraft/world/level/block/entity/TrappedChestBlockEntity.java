// Stand-in for Minecraft's TrappedChestBlockEntity; not the real class.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

/** The block entity of a trapped chest. */
public class TrappedChestBlockEntity extends ChestBlockEntity {

    public TrappedChestBlockEntity(BlockPos pos) {
        super(pos);
    }
}
