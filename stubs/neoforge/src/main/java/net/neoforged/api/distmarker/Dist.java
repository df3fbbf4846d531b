// Stand-in for NeoForge's Dist, for building and running the mods here; not the real loader class.
package net.neoforged.api.distmarker;

/** The side the game runs as. */
public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
