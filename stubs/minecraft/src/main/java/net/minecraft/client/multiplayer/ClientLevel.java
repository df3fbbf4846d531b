// Stand-in for Minecraft's ClientLevel, for building and running the mods here; not the real game class.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

/** The level the client is in. */
public class ClientLevel extends Level {}
