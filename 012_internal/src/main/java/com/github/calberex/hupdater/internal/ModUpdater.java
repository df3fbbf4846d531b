package com.github.calberex.hupdater.internal;

import net.minecraft.SharedConstants;
import net.minecraft.client.Minecraft;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shared startup logic for the update checker.
 */
public final class ModUpdater {

    public static final String MOD_ID = "hupdater";

    /** Logger shared with the loader entrypoints so all output comes from "hupdater". */
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /** Current mod version. */
    public static final String MOD_VERSION = "1.0.0";

    /** Minecraft version reported when the running version cannot be read. */
    public static final String FALLBACK_MINECRAFT_VERSION = "1.21.6";

    private static boolean initialised;

    private ModUpdater() {
    }

    /**
     * Starts the checking machinery. Only the first call has any effect.
     *
     * @param source a short label identifying which loader triggered start.
     */
    public static synchronized void start(String source) {
        if (initialised) {
            return;
        }
        // Set before the client check, so a non-client start or a later call from another loader
        // is never retried.
        initialised = true;

        if (!isClient()) {
            LOGGER.info("hupdater {} ({}): not a client, update checks disabled", MOD_VERSION, source);
            return;
        }

        String minecraftVersion = getMinecraftVersion();
        LOGGER.info("hupdater {} initialising ({} / Minecraft {})", MOD_VERSION, source, minecraftVersion);

        // With MOD_VERSION "1.0.0" the label passed is "hupdater/1.0.0".
        UpdateChecker.getInstance().start(minecraftVersion, "hupdater/" + MOD_VERSION, new UpdateListener() {
            @Override
            public void info(String message) {
                LOGGER.info("hupdater: {}", message);
            }

            @Override
            public void warn(String message) {
                LOGGER.warn("hupdater: {}", message);
            }
        });

        UpdateScheduler.schedule();
    }

    public static String getMinecraftVersion() {
        try {
            // Any RuntimeException falls back to the fixed version; a LinkageError is not caught
            // here.
            return SharedConstants.getCurrentVersion().name();
        } catch (RuntimeException ex) {
            LOGGER.warn("hupdater: running Minecraft version unavailable ({}), using {}", ex.toString(),
                    FALLBACK_MINECRAFT_VERSION);
            return FALLBACK_MINECRAFT_VERSION;
        }
    }

    /** Probes whether the client-only Minecraft class can be loaded. */
    private static boolean isClient() {
        try {
            // A class literal is never null, so this is true whenever the class resolves; where it
            // is absent, as on a dedicated server, resolution throws a LinkageError and this
            // yields false.
            return Minecraft.class != null;
        } catch (RuntimeException | LinkageError ignored) {
            return false;
        }
    }
}
