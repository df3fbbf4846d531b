// Stand-in for Minecraft's KeyMapping (a named, rebindable key); not the real class.
package net.minecraft.client;

import net.minecraft.resources.Identifier;

/** A key mapping: counts the presses of its key until they are consumed. */
public class KeyMapping {

    /** The group a key mapping is listed under in the controls screen. */
    public record Category(Identifier id) {

        public static Category register(Identifier id) {
            return new Category(id);
        }
    }

    private final String name;
    private final int key;
    private final Category category;
    private int clickCount;

    public KeyMapping(String name, int key, Category category) {
        this.name = name;
        this.key = key;
        this.category = category;
    }

    public String getName() {
        return name;
    }

    /** The key code, {@code -1} when unbound. */
    public int getKey() {
        return key;
    }

    public Category getCategory() {
        return category;
    }

    /** One press of the key, as the game counts it when the key goes down. */
    public void click() {
        clickCount++;
    }

    /** Takes one counted press; false when none is left. */
    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
}
