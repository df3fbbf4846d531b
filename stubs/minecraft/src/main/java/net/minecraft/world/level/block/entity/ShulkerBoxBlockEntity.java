// Stand-in for Minecraft's ShulkerBoxBlockEntity; not the real class.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

/** The block entity of a shulker box. */
public class ShulkerBoxBlockEntity extends BlockEntity {

    public ShulkerBoxBlockEntity(BlockPos pos) {
        super(pos);
    }
}
