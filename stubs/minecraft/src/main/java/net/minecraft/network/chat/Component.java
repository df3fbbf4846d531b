// Stand-in for Minecraft's Component, for building and running the mods here; not the real game class.
package net.minecraft.network.chat;

import net.minecraft.locale.Language;

/** A piece of chat text. */
public interface Component {

    /** The text as shown, with the appended parts. */
    String getString();

    /** The string of {@code key} in the mods' language files, formatted with {@code args}. */
    static MutableComponent translatable(String key, Object... args) {
        return translatableWithFallback(key, Language.getInstance().getOrDefault(key), args);
    }

    /**
     * A translatable text that reads as {@code fallback} formatted with {@code args}.
     */
    static MutableComponent translatableWithFallback(String key, String fallback, Object... args) {
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            shown[i] = args[i] instanceof Component c ? c.getString() : args[i];
        }
        return new MutableComponent(String.format(fallback, shown));
    }
}
