// Stand-in for Minecraft's BarrelBlockEntity; not the real class.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

/** The block entity of a barrel. */
public class BarrelBlockEntity extends BlockEntity {

    public BarrelBlockEntity(BlockPos pos) {
        super(pos);
    }
}
