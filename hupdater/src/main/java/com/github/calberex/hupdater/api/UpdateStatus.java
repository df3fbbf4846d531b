package com.github.calberex.hupdater.api;

/**
 * A newer version of a registered mod.
 *
 * @param version the newest version for the running Minecraft version
 * @param note its changelog from the update file, or an empty string
 * @param url the mod's registered homepage
 */
public record UpdateStatus(String version, String note, String url) {}
