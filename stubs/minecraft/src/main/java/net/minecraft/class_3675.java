/*
 * Stand-in for Minecraft's input constants (Fabric's class_3675); not the real thing.
 */
package net.minecraft;

/**
 * Keyboard keys.
 */
public final class class_3675 {
    /** No key: a binding left unbound. */
    public static final class_306 field_16237 = new class_306(-1);

    private class_3675() {
    }

    /**
     * A key by its GLFW code.
     *
     * @param code the key code
     */
    public record class_306(int code) {

        public int method_1444() {
            return code;
        }
    }
}
