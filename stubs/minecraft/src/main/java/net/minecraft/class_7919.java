/*
 * Stand-in for Minecraft's tooltip (Fabric's class_7919); not the real thing.
 */
package net.minecraft;

/**
 * The text shown while the mouse is over a widget.
 *
 * @param message the text
 */
public record class_7919(class_2561 message) {

    public static class_7919 method_47407(class_2561 message) {
        return new class_7919(message);
    }
}
