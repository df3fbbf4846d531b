// Stand-in for Minecraft's SharedConstants, for building and running the mods here; not the real game class.
package net.minecraft;

/** The running game's constants: here, only its version. */
public final class SharedConstants {

    /** The game version this build stands in for. */
    private static final WorldVersion CURRENT = new WorldVersion("1.21.7");

    private SharedConstants() {}

    /** The running game's version. */
    public static WorldVersion getCurrentVersion() {
        return CURRENT;
    }
}
