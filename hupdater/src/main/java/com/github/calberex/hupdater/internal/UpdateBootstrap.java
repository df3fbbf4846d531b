package com.github.calberex.hupdater.internal;

import net.minecraft.SharedConstants;
import net.minecraft.client.Minecraft;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Bootstrap: starts the {@link UpdateChecker} and the {@link UpdateNotifier},
 * and forwards checker messages to the mod log.
 * <p>
 * When the {@code Minecraft} client class is unavailable, update checks are disabled.
 */
public final class UpdateBootstrap {

    public static final String MOD_ID = "hupdater";

    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /** This mod's version. */
    public static final String MOD_VERSION = "1.0.0";

    /** Fallback Minecraft version if it cannot be detected at runtime. */
    public static final String FALLBACK_MC_VERSION = "1.21.7";

    /**
     * Read and written only inside the synchronized init.
     */
    private static boolean initialized;

    private UpdateBootstrap() {}

    /**
     * Initialises the update system once; later calls do nothing.
     *
     * @param loaderName a short loader tag for the log.
     */
    public static synchronized void init(String loaderName) {
        if (initialized) return;
        // Set before the client check, so a non-client first call also ends all later attempts.
        initialized = true;

        if (!isClient()) {
            LOGGER.info("{} {} ({}): not a client, update checks disabled",
                    MOD_ID, MOD_VERSION, loaderName);
            return;
        }

        final String mcVersion = getMinecraftVersion();
        LOGGER.info("{} {} initialising ({} / Minecraft {})",
                MOD_ID, MOD_VERSION, loaderName, mcVersion);

        // With the constants above this passes "hupdater/1.0.0".
        UpdateChecker.getInstance().start(mcVersion, MOD_ID + "/" + MOD_VERSION, new UpdateListener() {
            @Override
            public void info(String message) {
                LOGGER.info("{}: {}", MOD_ID, message);
            }

            @Override
            public void warn(String message) {
                LOGGER.warn("{}: {}", MOD_ID, message);
            }
        });

        UpdateNotifier.start();
    }

    /**
     * The running Minecraft version, or {@link #FALLBACK_MC_VERSION} if it cannot
     * be read.
     */
    public static String getMinecraftVersion() {
        try {
            // Only RuntimeException falls back here; a LinkageError from this call propagates out
            // of init.
            return SharedConstants.getCurrentVersion().name();
        } catch (RuntimeException e) {
            LOGGER.warn("{}: running Minecraft version unavailable ({}), using {}",
                    MOD_ID, e.toString(), FALLBACK_MC_VERSION);
            return FALLBACK_MC_VERSION;
        }
    }

    /** Returns true only when the {@code Minecraft} client class can be loaded. */
    private static boolean isClient() {
        try {
            // The class literal forces loading; without the client class this throws
            // NoClassDefFoundError, a LinkageError, so the null test itself is always true.
            return Minecraft.class != null;
        } catch (RuntimeException | LinkageError e) {
            return false;
        }
    }
}
