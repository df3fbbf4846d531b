// Stand-in for Minecraft's LocalPlayer (the player of this client); not the real class.
package net.minecraft.client.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

/** The player of this client: shows the messages it is sent by printing them. */
public class LocalPlayer {

    /** The messages shown above the hotbar, oldest first. */
    public final List<Component> overlayMessages = new ArrayList<>();

    /** Shows {@code message} above the hotbar. */
    public void sendOverlayMessage(Component message) {
        overlayMessages.add(message);
        System.out.println("[overlay] " + message.getString());
    }
}
