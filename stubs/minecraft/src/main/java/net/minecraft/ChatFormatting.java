// Stand-in for Minecraft's ChatFormatting, for building and running the mods here; not the real game class.
package net.minecraft;

/** Text colours of chat messages. */
public enum ChatFormatting {
    AQUA
}
