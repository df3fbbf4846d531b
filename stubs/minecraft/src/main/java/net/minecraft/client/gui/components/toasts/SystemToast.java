// Stand-in for Minecraft's SystemToast, for building and running the mods here; not the real game class.
package net.minecraft.client.gui.components.toasts;

import net.minecraft.network.chat.Component;

/**
 * A toast with a title and a message line.
 *
 * @param id its kind
 * @param title the title line
 * @param message the message line
 */
public record SystemToast(SystemToast.SystemToastId id, Component title, Component message) {

    /** The kind of a toast, with how long it stays on screen. */
    public static class SystemToastId {

        /** Display time in milliseconds. */
        public final long displayTime;

        public SystemToastId(long displayTime) {
            this.displayTime = displayTime;
        }
    }

    /** Adds a new toast to {@code manager}. */
    public static void add(ToastManager manager, SystemToastId id, Component title, Component message) {
        manager.addToast(new SystemToast(id, title, message));
    }
}
