/*
 * Fabric's client entry point, which hands startup to the shared bootstrap under the loader name
 * "fabric".
 */
package com.github.calberex.hupdater;

import com.github.calberex.hupdater.internal.UpdateBootstrap;

import net.fabricmc.api.ClientModInitializer;

/** Client entry point on Fabric. */
public final class HUpdaterFabric implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        UpdateBootstrap.init("fabric");
    }
}
