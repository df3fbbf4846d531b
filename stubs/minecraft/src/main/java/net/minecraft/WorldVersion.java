// Stand-in for Minecraft's WorldVersion, for building and running the mods here; not the real game class.
package net.minecraft;

/**
 * A game version.
 *
 * @param name the version's name, such as {@code 1.21.7}
 */
public record WorldVersion(String name) {}
