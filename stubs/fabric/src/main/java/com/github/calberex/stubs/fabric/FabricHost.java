/*
 * The Fabric host run: stands in for Fabric Loader and for the game around the mods; not the real
 * thing. It opens a hidden GL window, starts the client entrypoints that every fabric.mod.json on
 * the classpath names, then plays a script of actions, one a line, and prints what the mods did.
 */
package com.github.calberex.stubs.fabric;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.systems.RenderSystem;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_634;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL;

/**
 * Starts the Fabric mods on the classpath and plays a script against them.
 *
 * <p>Usage: {@code FabricHost <script>}. Each script line is an action name and its words; blank
 * lines and lines starting with {@code #} are skipped. Actions:
 * <ul>
 * <li>{@code call <class>.<method> [words...]}: calls a public static method with the words as
 * String arguments, as another mod would, and prints what it returns;</li>
 * <li>{@code camera <x> <y> <z> <lookX> <lookY> <lookZ>}: places the camera, looking at a point;</li>
 * <li>{@code frame}: renders a frame and prints the vertices drawn per render type;</li>
 * <li>{@code disconnect}: leaves the world;</li>
 * <li>{@code stop}: shuts the client down.</li>
 * </ul>
 */
public final class FabricHost {
    /** The script's actions by name; each runs with the words after its name. */
    private final Map<String, Action> actions = new LinkedHashMap<>();
    private class_243 cameraPos = new class_243(0, 64, 0);
    private int frames;

    public FabricHost() {
        actions.put("call", this::call);
        actions.put("camera", args -> camera(Double.parseDouble(args[0]), Double.parseDouble(args[1]), Double.parseDouble(args[2]),
            Double.parseDouble(args[3]), Double.parseDouble(args[4]), Double.parseDouble(args[5])));
        actions.put("frame", args -> printFrame());
        actions.put("disconnect", args -> ClientPlayConnectionEvents.DISCONNECT
            .fire(callback -> callback.onPlayDisconnect(new class_634(), class_310.method_1551())));
        actions.put("stop", args -> ClientLifecycleEvents.CLIENT_STOPPING
            .fire(callback -> callback.onClientStopping(class_310.method_1551())));
    }

    public static void main(String[] args) throws Exception {
        openWindow();
        startMods();
        new FabricHost().play(Files.readAllLines(Path.of(args[0])));
    }

    /** Makes a hidden window's GL context current on this thread, as the game's window does. */
    public static void openWindow() {
        if (!GLFW.glfwInit()) throw new IllegalStateException("GLFW did not start: is DISPLAY set to a running X server?");
        GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
        long window = GLFW.glfwCreateWindow(854, 480, "host", 0L, 0L);
        if (window == 0L) throw new IllegalStateException("no GL window");
        GLFW.glfwMakeContextCurrent(window);
        GL.createCapabilities();
    }

    /** Reads every {@code fabric.mod.json} on the classpath and runs the client entrypoints it names. */
    public static void startMods() throws IOException, ReflectiveOperationException {
        for (URL url : Collections.list(FabricHost.class.getClassLoader().getResources("fabric.mod.json"))) {
            JsonObject mod;
            try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                mod = JsonParser.parseReader(in).getAsJsonObject();
            }
            System.out.println("mod " + mod.get("id").getAsString() + " " + mod.get("version").getAsString());
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            if (entrypoints == null || !entrypoints.has("client")) continue;
            for (JsonElement entry : entrypoints.getAsJsonArray("client")) {
                // An entrypoint is a class name, or an object whose value is one.
                String name = entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString();
                ((ClientModInitializer) Class.forName(name).getDeclaredConstructor().newInstance()).onInitializeClient();
            }
        }
    }

    /** Runs each action line of a script in order. */
    public void play(List<String> lines) throws Exception {
        for (String line : lines) {
            String text = line.strip();
            if (text.isEmpty() || text.startsWith("#")) continue;
            String[] words = text.split("\\s+");
            Action action = actions.get(words[0]);
            if (action == null) throw new IllegalArgumentException("unknown action " + words[0] + ", known: " + actions.keySet());
            System.out.println("> " + text);
            action.run(Arrays.copyOfRange(words, 1, words.length));
        }
    }

    /** Places the camera at x y z, turned toward the point lookX lookY lookZ. */
    public void camera(double x, double y, double z, double lookX, double lookY, double lookZ) {
        cameraPos = new class_243(x, y, z);
        RenderSystem.getModelViewMatrix()
            .setLookAt(0f, 0f, 0f, (float) (lookX - x), (float) (lookY - y), (float) (lookZ - z), 0f, 1f, 0f);
    }

    /**
     * Fires {@link WorldRenderEvents#AFTER_TRANSLUCENT} from the camera, as the world render does,
     * and returns the batches drawn during it, in drawing order.
     */
    public List<class_4597.class_4598.Batch> renderFrame() {
        WorldRenderContext context = new Context(new class_4587(), new class_4184(cameraPos));
        WorldRenderEvents.AFTER_TRANSLUCENT.fire(callback -> callback.afterTranslucent(context));
        return class_4597.class_4598.takeDrawn();
    }

    /** The vertices of {@code batches} per render type, in drawing order. */
    public static Map<String, Integer> verticesPerType(List<class_4597.class_4598.Batch> batches) {
        Map<String, Integer> drawn = new LinkedHashMap<>();
        for (class_4597.class_4598.Batch batch : batches) {
            drawn.merge(batch.type().toString(), batch.vertices().size(), Integer::sum);
        }
        return drawn;
    }

    private void printFrame() {
        Map<String, Integer> drawn = verticesPerType(renderFrame());
        System.out.printf("frame %d from (%s, %s, %s)%n", ++frames, cameraPos.field_1352, cameraPos.field_1351, cameraPos.field_1350);
        if (drawn.isEmpty()) System.out.println("  nothing drawn");
        drawn.forEach((type, count) -> System.out.println("  " + type + ": " + count + " vertices"));
    }

    private void call(String[] args) throws ReflectiveOperationException {
        int dot = args[0].lastIndexOf('.');
        Class<?>[] types = new Class<?>[args.length - 1];
        Arrays.fill(types, String.class);
        Object result = Class.forName(args[0].substring(0, dot)).getMethod(args[0].substring(dot + 1), types)
            .invoke(null, (Object[]) Arrays.copyOfRange(args, 1, args.length));
        if (result != null) System.out.println("  " + result);
    }

    /**
     * A script action.
     */
    @FunctionalInterface
    private interface Action {
        void run(String[] args) throws Exception;
    }

    /**
     * The world render's context for one frame.
     */
    private record Context(class_4587 matrixStack, class_4184 camera) implements WorldRenderContext {
    }
}
