// Stand-in for Minecraft's Component, for building and running the mods here; not the real game class.
package net.minecraft.network.chat;

/** A piece of chat text. */
public interface Component {

    /** The text as shown, with the appended parts. */
    String getString();

    /**
     * A translatable text. There are no language files here, so it reads as {@code fallback}
     * formatted with {@code args}.
     */
    static MutableComponent translatableWithFallback(String key, String fallback, Object... args) {
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            shown[i] = args[i] instanceof Component c ? c.getString() : args[i];
        }
        return new MutableComponent(String.format(fallback, shown));
    }
}
