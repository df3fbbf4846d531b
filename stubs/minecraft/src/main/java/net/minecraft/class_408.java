/*
 * Stand-in for Minecraft's chat screen (Fabric's class_408); not the real thing.
 */
package net.minecraft;

/**
 * The screen where the player types chat and commands.
 */
public final class class_408 extends class_437 {

    public class_408() {
        super(class_2561.method_43470("Chat"));
    }
}
