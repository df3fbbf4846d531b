// Stand-in for Minecraft's client class, for building and running the mods here; not the real game class.
package net.minecraft.client;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.gui.components.toasts.ToastManager;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.RenderBuffers;

/**
 * The client: its renderers, the player and level while in a world, the screen shown, the toasts
 * on screen and the tasks handed to the client thread. The host that runs it runs those tasks with
 * {@link #runAllTasks()}.
 */
public class Minecraft {

    /** Gui-scaled size of the window that screens are laid out in. */
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;

    private static volatile Minecraft instance;

    public final GameRenderer gameRenderer = new GameRenderer();
    public final LevelRenderer levelRenderer = new LevelRenderer();
    private final RenderBuffers renderBuffers = new RenderBuffers();

    /** The player, or {@code null} while not in a world. */
    public LocalPlayer player;

    /** The level, or {@code null} while not in a world. */
    public ClientLevel level;

    /** The screen shown, or {@code null} while playing. */
    public Screen screen;

    /** Set by the host when it joins a world: whether that world's server runs in this client. */
    public boolean localServer;

    private final ToastManager toastManager = new ToastManager();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    /** Creates the client; it becomes the one {@link #getInstance()} returns. */
    public Minecraft() {
        instance = this;
    }

    /** The running client, created on first use. */
    public static synchronized Minecraft getInstance() {
        return instance != null ? instance : new Minecraft();
    }

    /** Whether the world played is a singleplayer world. */
    public boolean hasSingleplayerServer() {
        return localServer;
    }

    /** Shows {@code screen} (laid out anew), or closes the shown one when {@code null}. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, GUI_WIDTH, GUI_HEIGHT);
    }

    public RenderBuffers renderBuffers() {
        return renderBuffers;
    }

    /** Hands a task to the client thread; it runs at the next {@link #runAllTasks()}. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Runs, on the calling thread, every task handed over so far. */
    public void runAllTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
    }

    /** The toasts shown on screen. */
    public ToastManager getToastManager() {
        return toastManager;
    }
}
