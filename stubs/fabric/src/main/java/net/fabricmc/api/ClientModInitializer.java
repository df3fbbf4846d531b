/*
 * Stand-in for Fabric Loader's client entrypoint type; not the real thing.
 */
package net.fabricmc.api;

/**
 * A mod's client entrypoint, named under {@code entrypoints.client} in its {@code fabric.mod.json}.
 */
@FunctionalInterface
public interface ClientModInitializer {
    /** Runs once when the client starts. */
    void onInitializeClient();
}
