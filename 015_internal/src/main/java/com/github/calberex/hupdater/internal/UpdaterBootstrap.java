package com.github.calberex.hupdater.internal;

import net.minecraft.SharedConstants;
import net.minecraft.client.Minecraft;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loader-independent entry point of the updater.
 *
 * <p>Safe to call from every loader: it does nothing outside the client and only runs once.
 */
public final class UpdaterBootstrap
{
	public static final String MOD_ID        = "hupdater";
	public static final Logger LOGGER        = LoggerFactory.getLogger(MOD_ID);
	public static final String MOD_VERSION   = "1.0.0";

	/** Used when the running Minecraft version cannot be detected. */
	public static final String FALLBACK_MINECRAFT_VERSION = "26.3";

	private static boolean initialized;

	private UpdaterBootstrap()
	{
	}

	/**
	 * Detects the running Minecraft version, logs it, and starts the update check.
	 * Idempotent; safe to call from any loader entry point.
	 *
	 * @param context loader description for the boot log
	 */
	public static synchronized void init(String context)
	{
		if(initialized)
			return;
		// Set before the client probe, so a server or a later exception still counts as
		// initialized and nothing is retried.
		initialized = true;

		if(!isClientAvailable())
		{
			LOGGER.info("hupdater {} ({}): not a client, update checks disabled", MOD_VERSION, context);
			return;
		}

		String minecraftVersion = getMinecraftVersion();

		LOGGER.info("hupdater {} initialising ({} / Minecraft {})", MOD_VERSION, context, minecraftVersion);

		// Second argument becomes "hupdater/1.0.0" with the current constants.
		UpdateChecker.getInstance().checkForUpdates(minecraftVersion, MOD_ID + "/" + MOD_VERSION, new UpdateLogListener() {
			@Override public void info(String message) { LOGGER.info("hupdater: {}", message); }
			@Override public void warn(String message) { LOGGER.warn("hupdater: {}", message); }
		});

		UpdateScheduler.schedule();
	}

	/**
	 * The running Minecraft version, or {@link #FALLBACK_MINECRAFT_VERSION} when it cannot be read.
	 */
	public static String getMinecraftVersion()
	{
		try
		{
			return SharedConstants.getCurrentVersion().name();
		}
		catch(RuntimeException e)
		{
			// Only RuntimeException falls back here.
			LOGGER.warn("hupdater: running Minecraft version unavailable ({}), using {}",
					e.toString(), FALLBACK_MINECRAFT_VERSION);
			return FALLBACK_MINECRAFT_VERSION;
		}
	}

	/**
	 * Probes whether the client-only {@link Minecraft} class can be loaded.
	 */
	private static boolean isClientAvailable()
	{
		try
		{
			// Referencing the class loads it; where it is absent the resulting
			// NoClassDefFoundError is a LinkageError and yields false. When loaded, the comparison
			// is always true.
			return Minecraft.class != null;
		}
		catch(RuntimeException | LinkageError e)
		{
			return false;
		}
	}
}
