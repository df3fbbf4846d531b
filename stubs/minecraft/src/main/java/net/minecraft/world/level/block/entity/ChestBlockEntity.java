// Stand-in for Minecraft's ChestBlockEntity; not the real class.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

/** The block entity of a chest. */
public class ChestBlockEntity extends BlockEntity {

    public ChestBlockEntity(BlockPos pos) {
        super(pos);
    }
}
