package com.github.calberex.hupdater.internal;

import net.minecraft.SharedConstants;
import net.minecraft.client.Minecraft;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shared entry point that starts hupdater. Entry points simply call {@link #init(String)}.
 *
 * <p>Initialisation is idempotent, so the update service is never started twice.
 */
public final class UpdateBootstrap {

	public static final String MOD_ID = "hupdater";

	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	/** Version of hupdater itself, used in log output and in the agent string passed to the service. */
	public static final String MOD_VERSION = "1.0.0";

	/** Used only when the running Minecraft version cannot be read. */
	public static final String FALLBACK_MINECRAFT_VERSION = "1.21.3";

	private static boolean initialised;

	private UpdateBootstrap() {
	}

	/**
	 * Starts the update service once. Safe to call multiple times; only the first call has any
	 * effect.
	 *
	 * <p>hupdater is <strong>client-only</strong>: when the client classes are not available the
	 * mod becomes a no-op and neither the service nor the notifier is started.
	 *
	 * @param source a short label (e.g. {@code "fabric"}, {@code "neoforge"}) used in log output
	 */
	public static synchronized void init(String source) {
		if (initialised)
			return;
		// Set before the client check, so a dedicated server also counts as initialised and later
		// calls return at once. Being set before start also means a failed start is never retried.
		initialised = true;

		// Checked before reading the version or starting anything, so a server touches no client
		// classes.
		if (!isClientAvailable()) {
			LOGGER.info("hupdater {} ({}): not a client, update checks disabled", MOD_VERSION, source);
			return;
		}

		String minecraftVersion = getMinecraftVersion();
		LOGGER.info("hupdater {} initialising ({} / Minecraft {})", MOD_VERSION, source, minecraftVersion);

		// Forward the service's messages to the same logger as the rest of the mod.
		UpdateService.get().start(minecraftVersion, MOD_ID + "/" + MOD_VERSION, new UpdateListener() {
			@Override
			public void info(String message) {
				LOGGER.info("hupdater: {}", message);
			}

			@Override
			public void warn(String message) {
				LOGGER.warn("hupdater: {}", message);
			}
		});

		UpdateNotifier.start();
	}

	/**
	 * The version of the running Minecraft instance, read from {@code net.minecraft.SharedConstants}.
	 * Falls back to {@link #FALLBACK_MINECRAFT_VERSION} if it cannot be read.
	 */
	public static String getMinecraftVersion() {
		// Only RuntimeException is caught here; Errors such as a LinkageError still propagate to
		// the caller.
		try {
			return SharedConstants.getCurrentVersion().getName();
		} catch (RuntimeException e) {
			LOGGER.warn("hupdater: running Minecraft version unavailable ({}), using {}", e.toString(), FALLBACK_MINECRAFT_VERSION);
			return FALLBACK_MINECRAFT_VERSION;
		}
	}

	/** @return {@code true} when running on a physical client, {@code false} on a dedicated server. */
	private static boolean isClientAvailable() {
		// A class literal is never null, so this returns true whenever Minecraft resolves. A
		// missing class surfaces as a LinkageError, which is caught below.
		try {
			// Minecraft is only loadable client-side; referencing the class trips the resolution
			// error if it is unavailable.
			return Minecraft.class != null;
		} catch (RuntimeException | LinkageError e) {
			return false;
		}
	}
}
