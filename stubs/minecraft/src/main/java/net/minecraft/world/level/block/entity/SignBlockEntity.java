// Stand-in for Minecraft's SignBlockEntity; not the real class.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

/** The block entity of a sign. */
public class SignBlockEntity extends BlockEntity {

    public SignBlockEntity(BlockPos pos) {
        super(pos);
    }
}
