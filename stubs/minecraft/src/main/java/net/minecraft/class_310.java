/*
 * Stand-in for Minecraft's client (Fabric's class_310); not the real thing. It holds the parts of
 * the game that the mods reach through it.
 */
package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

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
    /** The player, or {@code null} while not in a world. */
    public class_746 field_1724;
    /** The world, or {@code null} while not in one. */
    public class_638 field_1687;
    /** The open screen, or {@code null} while none is. */
    public class_437 field_1755;
    /** The font. */
    public final class_327 field_1772 = new class_327();
    private final class_1041 window = new class_1041(427, 240);
    private final class_340 debugHud = new class_340();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private class_634 networkHandler;
    private boolean focused = true;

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

    /** Closes the open screen and opens {@code screen}, sized to the window ({@code null}: none). */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) {
            screen.init(this, window.method_4486(), window.method_4502());
        }
    }

    /** The connection to the world, or {@code null} while not connected. */
    public class_634 method_1562() {
        return networkHandler;
    }

    /** Whether the game window has the focus. */
    public boolean method_1569() {
        return focused;
    }

    public class_340 method_53526() {
        return debugHud;
    }

    public class_1041 method_22683() {
        return window;
    }

    /** Hands a task to the client thread; it runs at the next {@link #runTasks()}. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Host: runs the tasks handed to the client thread so far. */
    public void runTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
    }

    /** Host: connects to a world ({@code handler}) or disconnects ({@code null}). */
    public void setNetworkHandler(class_634 handler) {
        this.networkHandler = handler;
    }

    /** Host: gives the window the focus or takes it away. */
    public void setFocused(boolean focused) {
        this.focused = focused;
    }
}
