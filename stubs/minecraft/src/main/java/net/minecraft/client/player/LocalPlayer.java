// Stand-in for Minecraft's LocalPlayer, for building and running the mods here; not the real game class.
package net.minecraft.client.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

/** The client's player; keeps the chat lines and the last overlay message it was shown. */
public class LocalPlayer {

    private final List<Component> chatLines = new ArrayList<>();
    private Component overlayMessage;

    /** Shows a message in chat, or above the hotbar when {@code overlay} is set. */
    public void displayClientMessage(Component message, boolean overlay) {
        if (overlay) {
            overlayMessage = message;
        } else {
            chatLines.add(message);
        }
    }

    /** Shows a message above the hotbar. */
    public void sendOverlayMessage(Component message) {
        displayClientMessage(message, true);
    }

    /** The chat lines shown so far, oldest first. */
    public List<Component> chatLines() {
        return chatLines;
    }

    /** The last message shown above the hotbar, or {@code null}. */
    public Component overlayMessage() {
        return overlayMessage;
    }
}
