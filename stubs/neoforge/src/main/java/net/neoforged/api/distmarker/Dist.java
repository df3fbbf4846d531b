// Stand-in for NeoForge's Dist, written for the host runs; not the real enum.
package net.neoforged.api.distmarker;

/** The kind of game a mod is loaded into. */
public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
