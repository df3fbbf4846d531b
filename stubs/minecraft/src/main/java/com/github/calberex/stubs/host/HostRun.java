// Part of the host runs, not of Minecraft: the game's part that every loader's run shares.
package com.github.calberex.stubs.host;

import com.mojang.blaze3d.platform.Window;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.toasts.SystemToast;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.phys.Vec3;

/**
 * A host run: opens the game window, lets the loader load the mods, then plays a script of the
 * player's actions, one a line ({@code #} starts a comment line). Each action is looked up by its
 * first word; {@link #action} adds or replaces one. Every run knows:
 * <ul>
 *   <li>{@code camera X Y Z [YAW PITCH]}: moves the camera (degrees; yaw 0 looks along +Z),</li>
 *   <li>{@code frame [N]}: renders N frames (1 by default) and prints, for each, the vertices drawn
 *       per render type, followed by what {@link #afterFrame} reports;</li>
 *   <li>{@code call <class>.<method> [words]}: calls a public static method with the words as
 *       String arguments, as another mod would, and prints what it returns.</li>
 * </ul>
 */
public abstract class HostRun {
    /** One script action, given the line's words (the action's name first). */
    @FunctionalInterface
    public interface Action {
        void run(String[] words) throws Exception;
    }

    protected final Minecraft minecraft = Minecraft.getInstance();
    private final Map<String, Action> actions = new LinkedHashMap<>();
    private final List<Runnable> frameReports = new ArrayList<>();
    private int frames;

    protected HostRun() {
        action("camera", this::camera);
        action("frame", words -> {
            for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) frame();
        });
        action("call", words -> call(words[1], Arrays.copyOfRange(words, 2, words.length)));
    }

    /** Calls the public static {@code method} ({@code class.method}) with String arguments; prints what it returns. */
    public static void call(String method, String... args) throws ReflectiveOperationException {
        int dot = method.lastIndexOf('.');
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        Object result = Class.forName(method.substring(0, dot)).getMethod(method.substring(dot + 1), types)
                .invoke(null, (Object[]) args);
        if (result != null) System.out.println("  " + result);
    }

    /** Lets {@code seconds} pass, running {@code tick} every tick (50 ms), as the client thread does. */
    public static void waitFor(double seconds, Runnable tick) throws InterruptedException {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        while (System.nanoTime() < end) {
            Thread.sleep(50);
            tick.run();
        }
    }

    /** Prints toasts as the player sees them. */
    public static void printToasts(List<SystemToast> toasts) {
        toasts.forEach(t -> System.out.println("  toast: " + t.title().getString() + " / " + t.message().getString()));
    }

    /** Prints chat lines as the player sees them, each followed by the links it holds. */
    public static void printChat(List<Component> lines) {
        for (Component line : lines) {
            System.out.println("  chat: " + line.getString());
            links(line).forEach(url -> System.out.println("    link: " + url));
        }
    }

    private static Stream<String> links(Component text) {
        if (!(text instanceof MutableComponent parts)) return Stream.empty();
        ClickEvent click = parts.getStyle().clickEvent();
        return Stream.concat(click == null ? Stream.empty() : Stream.of(click.value()),
                parts.getSiblings().stream().flatMap(HostRun::links));
    }

    /** The loader's part: reads the descriptors and creates the entry classes they name. */
    public abstract void loadMods() throws Exception;

    /** The loader's and the game's part of one frame, once the camera is taken. */
    protected abstract void renderFrame();

    /** Adds (or replaces) the script action {@code name}. */
    public final void action(String name, Action action) {
        actions.put(name, action);
    }

    /** Runs {@code report} after each frame's line is printed. */
    public final void afterFrame(Runnable report) {
        frameReports.add(report);
    }

    /** Opens the window, loads the mods and plays {@code script}. */
    public final void run(Path script) throws Exception {
        try (Window window = new Window(854, 480)) {
            loadMods();
            int number = 0;
            for (String raw : Files.readAllLines(script)) {
                number++;
                String line = raw.strip();
                if (line.isEmpty() || line.startsWith("#")) continue;
                System.out.println("> " + line);
                String[] words = line.split("\\s+");
                Action action = actions.get(words[0]);
                if (action == null) {
                    throw new IllegalArgumentException(script + ":" + number + ": unknown action " + words[0]
                            + " (known: " + String.join(", ", actions.keySet()) + ")");
                }
                action.run(words);
            }
        }
    }

    private void camera(String[] words) {
        Camera camera = minecraft.gameRenderer.getMainCamera();
        camera.setPosition(new Vec3(Double.parseDouble(words[1]), Double.parseDouble(words[2]),
                Double.parseDouble(words[3])));
        if (words.length > 5) camera.setRotation(Float.parseFloat(words[4]), Float.parseFloat(words[5]));
    }

    private void frame() {
        minecraft.gameRenderer.extractCamera();
        renderFrame();
        Map<String, Integer> drawn = RenderType.takeDrawn();
        System.out.println("frame " + ++frames + ": " + (drawn.isEmpty() ? "nothing drawn"
                : drawn.entrySet().stream().map(e -> e.getKey() + " " + e.getValue() + " vertices")
                        .collect(Collectors.joining(", "))));
        frameReports.forEach(Runnable::run);
    }
}
