package com.github.calberex.hlocator.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

/** Screen helpers shared by the locators. */
public final class Screens {

    private Screens() {}

    /** The screen shown, or {@code null} while playing. */
    public static Screen current(Minecraft minecraft) {
        return minecraft.screen;
    }
}
