// Stand-in for Minecraft's AbstractMinecart (the base of all minecarts); not the real class.
package net.minecraft.world.entity.vehicle;

import net.minecraft.world.entity.Entity;

/** A minecart, 0.98 blocks wide and 0.7 high. */
public abstract class AbstractMinecart extends Entity {

    protected AbstractMinecart() {
        super(0.98f, 0.7f);
    }
}
