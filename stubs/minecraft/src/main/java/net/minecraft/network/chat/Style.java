// Stand-in for Minecraft's Style, for building and running the mods here; not the real game class.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/**
 * How a chat text looks and what a click on it does.
 *
 * @param color the colour, or {@code null} for the default
 * @param underlined whether the text is underlined
 * @param clickEvent what a click does, or {@code null}
 */
public record Style(ChatFormatting color, boolean underlined, ClickEvent clickEvent) {

    public static final Style EMPTY = new Style(null, false, null);

    public Style withColor(ChatFormatting color) {
        return new Style(color, underlined, clickEvent);
    }

    public Style withUnderlined(boolean underlined) {
        return new Style(color, underlined, clickEvent);
    }

    public Style withClickEvent(ClickEvent clickEvent) {
        return new Style(color, underlined, clickEvent);
    }
}
