package com.github.calberex.hupdater.internal;

import com.github.calberex.hupdater.api.UpdateStatus;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.toasts.SystemToast;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;

/**
 * Tells the player, once the client is in a world, that newer versions of one or more watched
 * mods are available. It surfaces what {@link UpdateChecker} already knows and makes no network
 * call itself.
 *
 * <p>Each update is shown twice: as a {@link SystemToast} in the corner of the screen and as a
 * chat message. A background scheduler polls every second and hands the work to the client
 * thread.
 */
public final class UpdateNotifier {

	/** Display time, in milliseconds, passed in {@link SystemToast.SystemToastId} for update toasts. */
	private static final long TOAST_DISPLAY_TIME = 10000L;

	/** Number of 1-second polls to wait once the player is in a world before showing updates. */
	private static final int NOTIFY_DELAY_POLLS = 2;

	private static ScheduledExecutorService executor;
	/**
	 * Only read and written inside showPendingUpdates, which always runs on the client thread, so
	 * it needs no lock.
	 */
	private static int pollCount;

	private UpdateNotifier() {
	}

	/** Starts watching for a loaded client. Idempotent. */
	public static synchronized void start() {
		if (executor != null)
			return;

		executor = Executors.newSingleThreadScheduledExecutor(r -> {
			Thread t = new Thread(r, UpdateBootstrap.MOD_ID + "-notifier");
			// Daemon, so this thread never keeps the JVM alive at shutdown.
			t.setDaemon(true);
			return t;
		});

		executor.scheduleWithFixedDelay(UpdateNotifier::poll, 1, 1, TimeUnit.SECONDS);
	}

	/** Runs on the scheduler thread; when updates are pending, continues on the client thread. */
	private static void poll() {
		// scheduleWithFixedDelay suppresses all later runs once a task throws. Catching Throwable
		// keeps the one-second polling alive.
		try {
			// This cheap check runs on the scheduler thread, so the client thread gets no work
			// while nothing is pending.
			if (!UpdateChecker.getInstance().hasPendingUpdates())
				return;

			Minecraft minecraft = Minecraft.getInstance();
			if (minecraft == null)
				return;

			// Toasts, chat and player state are touched only on the client thread.
			minecraft.execute(UpdateNotifier::showPendingUpdates);
		} catch (Throwable t) {
			// Must not break the game
			UpdateBootstrap.LOGGER.warn("hupdater: notifier poll failed: {}", t.toString());
		}
	}

	/**
	 * Shows every update the {@link UpdateChecker} currently reports. Returns early while not in a
	 * world or until {@link #NOTIFY_DELAY_POLLS} polls have passed in it.
	 */
	private static void showPendingUpdates() {
		Minecraft minecraft = Minecraft.getInstance();
		if (minecraft.player == null || minecraft.level == null) {
			// No world loaded: re-arm the delay for the next session.
			pollCount = 0;
			return;
		}

		// Counts only polls that find updates while in a world. With a delay of 2, the first such
		// poll returns and the second shows, about two seconds after joining.
		if (++pollCount < NOTIFY_DELAY_POLLS)
			return;

		// Each update is tried separately, so one failing toast or message does not stop the rest.
		for (UpdateChecker.ModUpdate update : UpdateChecker.getInstance().pendingUpdates()) {
			try {
				showUpdate(minecraft, update);
				UpdateBootstrap.LOGGER.info("hupdater: update notification shown for '{}' ({})", update.modId(), update.status().version());
			} catch (RuntimeException | LinkageError t) {
				UpdateBootstrap.LOGGER.warn("hupdater: cannot show update notification for '{}': {}", update.modId(), t.toString());
			}
		}
	}

	/** Emits the toast and the chat message for a single update. */
	private static void showUpdate(Minecraft minecraft, UpdateChecker.ModUpdate update) {
		UpdateStatus status = update.status();

		// Transient corner toast.
		showToast(minecraft,
				Component.translatableWithFallback("hupdater.toast.title", "%s: update available", update.displayName()),
				Component.translatableWithFallback("hupdater.toast.description", "Version %s", status.version()));

		// Persistent chat message.
		var message = Component.translatableWithFallback("hupdater.chat.available", "[%s] Version %s is available (installed: %s).",
				update.displayName(), status.version(), update.installedVersion());

		if (!status.note().isEmpty()) {
			message.append(" ").append(Component.translatableWithFallback("hupdater.chat.note",
					"Changes: %s", status.note()));
		}

		if (!status.url().isEmpty()) {
			ClickEvent click = openUrlEvent(status.url());
			message.append(" ").append(Component.translatableWithFallback("hupdater.chat.link", "Download page").withStyle(style -> style.withColor(ChatFormatting.AQUA).withUnderlined(true)
					.withClickEvent(click)));
		}

		sendChatMessage(minecraft, message);
	}

	/** Puts a transient corner toast on screen. */
	private static void showToast(Minecraft minecraft, Component title, Component description) {
		SystemToast.SystemToastId id = new SystemToast.SystemToastId(TOAST_DISPLAY_TIME);
		SystemToast.add(minecraft.getToastManager(), id, title, description);
	}

	/** A click event that opens {@code url} in the player's browser. */
	private static ClickEvent openUrlEvent(String url) {
		return new ClickEvent(ClickEvent.Action.OPEN_URL, url);
	}

	/** Adds a message to the player's chat window. */
	private static void sendChatMessage(Minecraft minecraft, Component message) {
		// player is non-null here, because showPendingUpdates checks it on this same thread before
		// showing anything.
		minecraft.player.displayClientMessage(message, false);
	}
}
