// Stand-in for Minecraft's ClickEvent, for building and running the mods here; not the real game class.
package net.minecraft.network.chat;

/**
 * What a click on a chat text does.
 *
 * @param action the kind of action
 * @param value its argument, such as the URL to open
 */
public record ClickEvent(Action action, String value) {

    /** The kinds of click action. */
    public enum Action {
        OPEN_URL
    }
}
