package com.github.calberex.hupdater.api;

import com.github.calberex.hupdater.internal.UpdateChecker;

/**
 * Public entry point for mods that want their updates announced. A registered mod's update file is
 * checked once, in the background, and a newer version for the running Minecraft version is shown
 * to the player once they are in a world.
 */
public final class HUpdater {

    private HUpdater() {}

    /**
     * Registers a mod for the update check. Works before and after hupdater itself has started.
     *
     * @param modId the mod's id
     * @param displayName the name shown to the player
     * @param updateJsonUrl the URL of the mod's update file
     * @param installedVersion the version that is running
     * @param homepage the page the update message links to
     */
    public static void register(String modId, String displayName, String updateJsonUrl,
            String installedVersion, String homepage) {
        UpdateChecker.getInstance().register(modId, displayName, updateJsonUrl, installedVersion, homepage);
    }
}
