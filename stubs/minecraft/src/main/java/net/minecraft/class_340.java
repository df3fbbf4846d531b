/*
 * Stand-in for Minecraft's debug screen overlay (Fabric's class_340); not the real thing.
 */
package net.minecraft;

/**
 * The F3 overlay: shown or not.
 */
public final class class_340 {
    private boolean shown;

    /** Whether the overlay is shown. */
    public boolean method_53536() {
        return shown;
    }

    /** Host: shows or hides the overlay, as F3 does. */
    public void toggle() {
        shown = !shown;
    }
}
