/*
 * Calls each classifier directly on single objects, with no world or scan. Each test checks which
 * target it names, or null, and the box it gives.
 */
package com.github.calberex.chestlocator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.github.calberex.chestlocator.scan.ContainerClassifier;
import com.github.calberex.chestlocator.scan.MinecartClassifier;
import com.github.calberex.hlocator.core.scan.DetectedTarget;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.vehicle.Minecart;
import net.minecraft.world.entity.vehicle.MinecartChest;
import net.minecraft.world.entity.vehicle.MinecartHopper;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.ShulkerBoxBlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.TrappedChestBlockEntity;

import org.junit.jupiter.api.Test;

class ClassifierTest {

  private static final BlockPos POS = new BlockPos(1, 2, 3);

  private static String container(DetectedTarget t) {
    return t == null ? null : t.target();
  }

  @Test
  void containersAreToldApartAndOtherBlockEntitiesSkipped() {
    ContainerClassifier c = ContainerClassifier.INSTANCE;
    assertEquals("chest", container(c.classify(new ChestBlockEntity(POS))));
    // A trapped chest must get its own id, not the chest id that its type would also match.
    assertEquals("trapped_chest", container(c.classify(new TrappedChestBlockEntity(POS))));
    assertEquals("barrel", container(c.classify(new BarrelBlockEntity(POS))));
    assertEquals("shulker_box", container(c.classify(new ShulkerBoxBlockEntity(POS))));
    assertNull(c.classify(new SignBlockEntity(POS)));
    // The box starts at the block's own corner, so minX equals POS's x of 1.
    assertEquals(1.0, c.classify(new ChestBlockEntity(POS)).box().minX);
  }

  @Test
  void chestAndHopperMinecartsAreMarkedWhereTheyAreDrawnBetweenTicks() {
    MinecartClassifier c = new MinecartClassifier();
    Entity cart = new MinecartChest();
    // No previous position is set, so the cart moves from the origin to (10, 64, 0). At partial
    // tick 0.25 its centre x is 0 + 0.25 * 10 = 2.5 and its bottom y is 0.25 * 64 = 16.
    cart.setPos(10, 64, 0);
    c.setPartialTick(0.25f);
    DetectedTarget t = c.classify(cart);
    assertEquals("chest_minecart", t.target());
    assertEquals(2.5, (t.box().minX + t.box().maxX) / 2, 1e-9);
    assertEquals(16.0, t.box().minY, 1e-9);
    assertEquals("hopper_minecart", c.classify(new MinecartHopper()).target());
    // A plain minecart is neither kind, so it is skipped.
    assertNull(c.classify(new Minecart()));
  }
}
