package com.github.calberex.chestlocator.scan;

import static com.github.calberex.chestlocator.core.config.ChestLocatorTargets.BARREL;
import static com.github.calberex.chestlocator.core.config.ChestLocatorTargets.CHEST;
import static com.github.calberex.chestlocator.core.config.ChestLocatorTargets.SHULKER_BOX;
import static com.github.calberex.chestlocator.core.config.ChestLocatorTargets.TRAPPED_CHEST;

import com.github.calberex.hlocator.core.scan.DetectedTarget;
import com.github.calberex.hlocator.scan.TargetClassifier;
import com.github.calberex.hoverlay.core.math.Vec3i;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.ShulkerBoxBlockEntity;
import net.minecraft.world.level.block.entity.TrappedChestBlockEntity;

/**
 * Recognises the containers a player stores items in: chests, trapped chests, barrels and shulker
 * boxes. Each is marked by the box of its block.
 */
public final class ContainerClassifier implements TargetClassifier<BlockEntity> {

  /** The one instance; it holds no state. */
  public static final ContainerClassifier INSTANCE = new ContainerClassifier();

  private ContainerClassifier() {}

  @Override
  public DetectedTarget classify(BlockEntity blockEntity) {
    String target = targetOf(blockEntity);
    if (target == null) return null;
    BlockPos pos = blockEntity.getBlockPos();
    return new DetectedTarget(target, new Vec3i(pos.getX(), pos.getY(), pos.getZ()).box());
  }

  private static String targetOf(BlockEntity blockEntity) {
    // A trapped chest is a chest too, so it is told apart first.
    if (blockEntity instanceof TrappedChestBlockEntity) return TRAPPED_CHEST;
    if (blockEntity instanceof ChestBlockEntity) return CHEST;
    if (blockEntity instanceof BarrelBlockEntity) return BARREL;
    if (blockEntity instanceof ShulkerBoxBlockEntity) return SHULKER_BOX;
    return null;
  }
}
