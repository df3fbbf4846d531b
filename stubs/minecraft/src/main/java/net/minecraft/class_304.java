/*
 * Stand-in for Minecraft's key binding (Fabric's class_304); not the real thing.
 */
package net.minecraft;

/**
 * A named control, counting its presses until they are handled.
 */
public final class class_304 {
    private final String translationKey;
    private int timesPressed;

    public class_304(String translationKey, int code, String category) {
        // The host presses bindings by name, so the default key and the category are not kept.
        this.translationKey = translationKey;
    }

    /** Takes one press not handled yet; false when none is left. */
    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }

    public String getTranslationKey() {
        return translationKey;
    }

    /** Host: the player pressed the key. */
    public void press() {
        timesPressed++;
    }
}
