// Stand-in for Minecraft's Component (a text shown to the player); not the real class.
package net.minecraft.network.chat;

import java.util.Arrays;

import net.minecraft.locale.Language;

/** A literal text, or a translation key with its arguments. */
public final class Component {

    private final String text;
    private final boolean translatable;
    private final Object[] args;

    private Component(String text, boolean translatable, Object[] args) {
        this.text = text;
        this.translatable = translatable;
        this.args = args;
    }

    public static Component literal(String text) {
        return new Component(text, false, new Object[0]);
    }

    /** The string of {@code key} in the current language, with {@code %s} filled from {@code args}. */
    public static Component translatable(String key, Object... args) {
        return new Component(key, true, args);
    }

    /** The text as shown. */
    public String getString() {
        if (!translatable) return text;
        Object[] shown = Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : a).toArray();
        return String.format(Language.getInstance().getOrDefault(text), shown);
    }

    @Override
    public String toString() {
        return getString();
    }
}
