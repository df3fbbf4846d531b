package com.github.calberex.worldeditcuimulti.client;

import net.minecraft.class_310;
import net.minecraft.class_437;

/**
 * Access to the open screen. All call sites in the mod go through here.
 */
public final class Screens {

    /**
     * Static helpers only; the private constructor keeps anyone from making an instance.
     */
    private Screens() {
    }

    /** Opens {@code screen} on the client (a null screen closes the current one). */
    public static void open(class_310 client, class_437 screen) {
        client.method_1507(screen);
    }

    /** The currently open screen, or null when no GUI is showing. */
    public static class_437 current(class_310 client) {
        return client.field_1755;
    }
}
