// Stand-in for Minecraft's ToastManager, for building and running the mods here; not the real game class.
package net.minecraft.client.gui.components.toasts;

import java.util.ArrayList;
import java.util.List;

/** Keeps the toasts added to the screen. */
public class ToastManager {

    private final List<SystemToast> toasts = new ArrayList<>();

    /** Puts a toast on screen. */
    public void addToast(SystemToast toast) {
        toasts.add(toast);
    }

    /** The toasts added so far, oldest first. */
    public List<SystemToast> toasts() {
        return toasts;
    }
}
