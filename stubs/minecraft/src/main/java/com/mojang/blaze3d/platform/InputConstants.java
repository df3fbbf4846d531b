// Stand-in for Minecraft's InputConstants (keyboard key codes); not the real class.
package com.mojang.blaze3d.platform;

/** Key codes. */
public final class InputConstants {

    /** No key: the code of an unbound key mapping. */
    public static final Key UNKNOWN = new Key(-1);

    private InputConstants() {}

    /** One key, by its code. */
    public static final class Key {

        private final int value;

        public Key(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
