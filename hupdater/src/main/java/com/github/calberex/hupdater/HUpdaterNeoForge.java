/*
 * NeoForge mod class loaded for the client dist only, whose constructor starts the shared
 * bootstrap under the loader name "neoforge".
 */
package com.github.calberex.hupdater;

import com.github.calberex.hupdater.internal.UpdateBootstrap;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.common.Mod;

/** Client entry point on NeoForge. */
@Mod(value = UpdateBootstrap.MOD_ID, dist = Dist.CLIENT)
public final class HUpdaterNeoForge {

    public HUpdaterNeoForge() {
        UpdateBootstrap.init("neoforge");
    }
}
