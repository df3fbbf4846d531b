// Stand-in for Minecraft's Minecraft (the client: its player, world and screen); not the real class.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;

/** The one client: its player, the screen shown, and whether the world runs in this client. */
public class Minecraft {

    /** Gui-scaled size of the window that screens are laid out in. */
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;

    private static final Minecraft INSTANCE = new Minecraft();

    /** The player, or {@code null} outside a world. */
    public LocalPlayer player;
    /** The screen shown, or {@code null} while playing. */
    public Screen screen;
    /** Set by the host when it joins a world: whether that world's server runs in this client. */
    public boolean localServer;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** Whether the world played is a singleplayer world. */
    public boolean hasSingleplayerServer() {
        return localServer;
    }

    /** Shows {@code screen} (laid out anew), or closes the shown one when {@code null}. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, GUI_WIDTH, GUI_HEIGHT);
    }
}
