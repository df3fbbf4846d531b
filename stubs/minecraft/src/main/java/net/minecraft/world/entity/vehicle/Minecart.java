// Stand-in for Minecraft's Minecart; not the real class.
package net.minecraft.world.entity.vehicle;

/** A plain minecart, to ride. */
public class Minecart extends AbstractMinecart {
}
