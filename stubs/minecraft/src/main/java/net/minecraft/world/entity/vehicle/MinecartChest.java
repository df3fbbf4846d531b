// Stand-in for Minecraft's MinecartChest; not the real class.
package net.minecraft.world.entity.vehicle;

/** A minecart carrying a chest. */
public class MinecartChest extends AbstractMinecart {
}
