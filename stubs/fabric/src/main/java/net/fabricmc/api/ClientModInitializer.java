// Stand-in for Fabric Loader's ClientModInitializer, for building and running the mods here; not the real loader class.
package net.fabricmc.api;

/** A mod's client entry point, named under {@code entrypoints.client} in its fabric.mod.json. */
public interface ClientModInitializer {

    /** Runs once when the client starts. */
    void onInitializeClient();
}
