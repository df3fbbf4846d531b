package com.github.calberex.hlocator.client;

import net.minecraft.client.Minecraft;

/** Locators only mark things in a singleplayer world. */
public final class SingleplayerGate {

    private SingleplayerGate() {}

    /** Whether the world played runs in this client. */
    public static boolean allow(Minecraft minecraft) {
        return minecraft.hasSingleplayerServer();
    }
}
