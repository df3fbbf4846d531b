// Stand-in for Minecraft's Language (the English strings of the game and its mods); not the real class.
package net.minecraft.locale;

import net.minecraft.class_2477;

/** The English strings of every {@code assets/<namespace>/lang/en_us.json} on the classpath. */
public class Language {

    private static final Language INSTANCE = new Language();

    public static Language getInstance() {
        return INSTANCE;
    }

    /** The string of {@code key}, or the key itself when no file has it. */
    public String getOrDefault(String key) {
        return class_2477.translate(key);
    }
}
