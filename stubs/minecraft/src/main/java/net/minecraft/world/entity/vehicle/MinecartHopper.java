// Stand-in for Minecraft's MinecartHopper; not the real class.
package net.minecraft.world.entity.vehicle;

/** A minecart carrying a hopper. */
public class MinecartHopper extends AbstractMinecart {
}
