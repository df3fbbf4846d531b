package com.github.calberex.chestlocator.scan;

import static com.github.calberex.chestlocator.core.config.ChestLocatorTargets.CHEST_MINECART;
import static com.github.calberex.chestlocator.core.config.ChestLocatorTargets.HOPPER_MINECART;

import com.github.calberex.hlocator.core.scan.DetectedTarget;
import com.github.calberex.hlocator.scan.TargetClassifier;
import com.github.calberex.hoverlay.core.math.Aabb;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.vehicle.MinecartChest;
import net.minecraft.world.entity.vehicle.MinecartHopper;
import net.minecraft.world.phys.Vec3;

/**
 * Recognises chest and hopper minecarts. Each is marked by its box where it is drawn this frame:
 * between its positions of the last two ticks, at the partial tick set last.
 */
public final class MinecartClassifier implements TargetClassifier<Entity> {

  private float partialTick;

  /** Set the partial tick of the frame to scan: {@code 0} at the previous tick, {@code 1} at this one. */
  public void setPartialTick(float partialTick) {
    this.partialTick = partialTick;
  }

  @Override
  public DetectedTarget classify(Entity entity) {
    String target = entity instanceof MinecartChest ? CHEST_MINECART
        : entity instanceof MinecartHopper ? HOPPER_MINECART : null;
    if (target == null) return null;
    Vec3 pos = entity.getPosition(partialTick);
    double half = entity.getBbWidth() / 2.0;
    return new DetectedTarget(target, new Aabb(pos.x - half, pos.y, pos.z - half,
        pos.x + half, pos.y + entity.getBbHeight(), pos.z + half));
  }
}
