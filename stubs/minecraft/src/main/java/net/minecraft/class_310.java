/*
 * Stand-in for Minecraft's client (Fabric's class_310); not the real thing. It holds the parts of
 * the game that the mods reach through it.
 */
package net.minecraft;

/**
 * The running client.
 */
public final class class_310 {
    private static final class_310 instance = new class_310();

    /** The player's settings. */
    public final class_315 field_1690 = new class_315();
    /** The game renderer. */
    public final class_757 field_1773 = new class_757();
    private final class_4599 renderBuffers = new class_4599();

    private class_310() {
    }

    /** The client. */
    public static class_310 method_1551() {
        return instance;
    }

    /** The client's buffer sources. */
    public class_4599 method_22940() {
        return renderBuffers;
    }
}
