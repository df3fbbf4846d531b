/*
 * The Fabric host run: stands in for Fabric Loader and for the game around the mods; not the real
 * thing. It opens a hidden GL window, starts the client entrypoints that every fabric.mod.json on
 * the classpath names, then plays a script of actions, one a line, and prints what the mods did.
 */
package com.github.calberex.stubs.fabric;

import com.github.calberex.stubs.host.HostRun;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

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
import java.util.Set;
import java.util.stream.Collectors;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_4184;
import net.minecraft.class_437;
import net.minecraft.class_4185;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_7157;
import net.minecraft.class_746;
import net.minecraft.class_7842;
import net.minecraft.class_9779;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.toasts.SystemToast;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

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
 * <li>{@code join}: joins a world, the player at 0.5 64 0.5 looking south, and builds the client
 * commands;</li>
 * <li>{@code channels <id>...}: the channels the server takes;</li>
 * <li>{@code receive <id> <text>}: the server sends {@code text} on the channel {@code id};</li>
 * <li>{@code tick}: runs a client tick;</li>
 * <li>{@code wait <seconds>}: lets the time pass, the client thread running its tasks;</li>
 * <li>{@code command <line>}, {@code suggest <line>}: types a client command (without the slash), or
 * asks tab-completion for its last word;</li>
 * <li>{@code key <translation key>}: presses a key binding;</li>
 * <li>{@code click <label>}, {@code type <index> <text>}, {@code close}: clicks the first widget
 * showing the label, replaces the text of the box listed at the index, closes the open screen;</li>
 * <li>{@code hud}: draws the HUD and prints its texts;</li>
 * <li>{@code player <x> <y> <z> <yaw> <pitch>}, {@code block <x> <y> <z>}: places the player, puts a
 * block into the world;</li>
 * <li>{@code show <file> <text>}: prints the file's lines holding the text;</li>
 * <li>{@code disconnect}: leaves the world;</li>
 * <li>{@code stop}: shuts the client down.</li>
 * </ul>
 * After each action it prints the payloads the client sent, the messages and toasts shown to the
 * player and the widgets of a screen that opened.
 *
 * <p>The client stands under both its names: Fabric's {@code class_310} and Mojang's
 * {@link Minecraft}, which get the same world and whose tasks run on the same client thread.
 */
public final class FabricHost {
    /** The script's actions by name; each runs with the words after its name. */
    private final Map<String, Action> actions = new LinkedHashMap<>();
    private final class_310 client = class_310.method_1551();
    private final Minecraft minecraft = new Minecraft();
    private int toastsPrinted;
    private int chatPrinted;
    private class_243 cameraPos = new class_243(0, 64, 0);
    private int frames;
    private CommandDispatcher<FabricClientCommandSource> commands;
    private class_437 screen;

    public FabricHost() {
        actions.put("call", args -> HostRun.call(args[0], Arrays.copyOfRange(args, 1, args.length)));
        actions.put("camera", args -> camera(Double.parseDouble(args[0]), Double.parseDouble(args[1]), Double.parseDouble(args[2]),
            Double.parseDouble(args[3]), Double.parseDouble(args[4]), Double.parseDouble(args[5])));
        actions.put("frame", args -> printFrame());
        actions.put("join", args -> join());
        actions.put("channels", args -> ClientPlayNetworking.serverChannels(
            Arrays.stream(args).map(FabricHost::id).collect(Collectors.toSet())));
        actions.put("receive", args -> ClientPlayNetworking.receive(id(args[0]), rest(args).getBytes(StandardCharsets.UTF_8)));
        actions.put("tick", args -> ClientTickEvents.END_CLIENT_TICK.fire(callback -> callback.onEndTick(client)));
        actions.put("wait", args -> HostRun.waitFor(Double.parseDouble(args[0]), this::runTasks));
        actions.put("command", args -> command(String.join(" ", args)));
        actions.put("suggest", args -> System.out.println("  "
            + commands.getCompletionSuggestions(String.join(" ", args), new FabricClientCommandSource(client)).join().getList()));
        actions.put("key", args -> KeyBindingHelper.keyBinding(args[0]).press());
        actions.put("click", args -> click(String.join(" ", args)));
        actions.put("type", args -> ((class_342) client.field_1755.children().get(Integer.parseInt(args[0]))).method_1852(rest(args)));
        actions.put("close", args -> client.field_1755.method_25419());
        actions.put("hud", args -> printHud());
        actions.put("player", args -> {
            client.field_1724.moveTo(Double.parseDouble(args[0]), Double.parseDouble(args[1]), Double.parseDouble(args[2]));
            client.field_1724.look(Float.parseFloat(args[3]), Float.parseFloat(args[4]));
        });
        actions.put("block", args -> client.field_1687.setBlock(
            new class_2338(Integer.parseInt(args[0]), Integer.parseInt(args[1]), Integer.parseInt(args[2]))));
        actions.put("show", args -> Files.readAllLines(Path.of(args[0])).stream().filter(l -> l.contains(rest(args)))
            .forEach(l -> System.out.println("  " + args[0] + ": " + l.strip())));
        actions.put("disconnect", args -> disconnect());
        actions.put("stop", args -> ClientLifecycleEvents.CLIENT_STOPPING
            .fire(callback -> callback.onClientStopping(class_310.method_1551())));
    }

    public static void main(String[] args) throws Exception {
        try (Window window = new Window(854, 480)) {
            startMods();
            new FabricHost().play(Files.readAllLines(Path.of(args[0])));
        }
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
            // The client thread runs the tasks handed to it, such as received payloads, between actions.
            runTasks();
            action.run(Arrays.copyOfRange(words, 1, words.length));
            printEffects();
        }
    }

    /** The client thread's turn: runs the tasks handed to the client under either name. */
    private void runTasks() {
        client.runTasks();
        minecraft.runAllTasks();
    }


    /** Joins a world: the player, the world, the connection and the client commands. */
    private void join() {
        client.field_1724 = new class_746();
        client.field_1724.moveTo(0.5, 64, 0.5);
        client.field_1687 = new class_638(-64, 320);
        minecraft.player = new LocalPlayer();
        minecraft.level = new ClientLevel();
        chatPrinted = 0;
        class_634 handler = new class_634();
        client.setNetworkHandler(handler);
        commands = new CommandDispatcher<>();
        ClientCommandRegistrationCallback.EVENT.fire(callback -> callback.register(commands, new class_7157()));
        ClientPlayConnectionEvents.JOIN.fire(callback -> callback.onPlayReady(handler, ClientPlayNetworking::send, client));
    }

    /** Leaves the world. */
    private void disconnect() {
        class_634 handler = client.method_1562() != null ? client.method_1562() : new class_634();
        ClientPlayConnectionEvents.DISCONNECT.fire(callback -> callback.onPlayDisconnect(handler, client));
        client.setNetworkHandler(null);
        client.field_1724 = null;
        client.field_1687 = null;
        minecraft.player = null;
        minecraft.level = null;
        ClientPlayNetworking.serverChannels(Set.of());
    }

    /** Runs a typed command, or prints where it stops parsing. */
    private void command(String line) {
        try {
            commands.execute(line, new FabricClientCommandSource(client));
        } catch (CommandSyntaxException e) {
            System.out.println("  error: " + e.getMessage());
        }
    }

    /** Clicks the middle of the first widget of the open screen that shows {@code label}. */
    private void click(String label) {
        class_339 widget = client.field_1755.children().stream()
            .filter(w -> w.method_25369().getString().equals(label)).findFirst()
            .orElseThrow(() -> new IllegalArgumentException("no widget shows " + label));
        client.field_1755.mouseClicked(widget.method_46426() + widget.field_22758 / 2.0, widget.method_46427() + widget.field_22759 / 2.0);
        System.out.println("  now shows \"" + widget.method_25369().getString() + "\"");
    }

    private void printHud() {
        class_332 graphics = new class_332();
        HudRenderCallback.EVENT.fire(callback -> callback.onHudRender(graphics, new class_9779(1)));
        if (graphics.texts().isEmpty()) System.out.println("  hud: nothing drawn");
        graphics.texts().forEach(t -> System.out.printf("  hud: \"%s\" at %d,%d #%08X%n", t.text(), t.x(), t.y(), t.argb()));
    }

    /** Prints the payloads sent, the messages shown and the screen opened by the last action. */
    private void printEffects() {
        for (ClientPlayNetworking.Sent sent : ClientPlayNetworking.drainSent()) {
            System.out.println("  sent " + sent.channel() + ": " + new String(sent.data(), StandardCharsets.UTF_8));
        }
        if (client.field_1724 != null) {
            client.field_1724.drainMessages()
                .forEach(m -> System.out.println((m.overlay() ? "  above the hotbar: " : "  chat: ") + m.text()));
        }
        List<SystemToast> toasts = minecraft.getToastManager().toasts();
        HostRun.printToasts(toasts.subList(toastsPrinted, toasts.size()));
        toastsPrinted = toasts.size();
        if (minecraft.player != null) {
            List<Component> chat = minecraft.player.chatLines();
            HostRun.printChat(chat.subList(chatPrinted, chat.size()));
            chatPrinted = chat.size();
        }
        if (client.field_1755 == screen) return;
        screen = client.field_1755;
        if (screen == null) {
            System.out.println("  screen closed");
            return;
        }
        System.out.println("  screen \"" + screen.method_25440().getString() + "\"");
        List<class_339> widgets = screen.children();
        for (int i = 0; i < widgets.size(); i++) {
            class_339 widget = widgets.get(i);
            String tip = widget.getTooltip() == null ? "" : " - " + widget.getTooltip().message().getString();
            System.out.printf("    [%d] %s at %d,%d%s%n", i, describe(widget), widget.method_46426(), widget.method_46427(), tip);
        }
    }

    /** A widget's kind and what it shows; another mod's widget by its class and the colour it fills last. */
    private static String describe(class_339 widget) {
        String message = widget.method_25369().getString();
        if (widget instanceof class_4185) return "button \"" + message + "\"";
        if (widget instanceof class_7842) return "text \"" + message + "\"";
        if (widget instanceof class_342 box) return "box " + message + " \"" + box.method_1882() + "\"";
        class_332 graphics = new class_332();
        widget.render(graphics);
        List<class_332.Fill> fills = graphics.fills();
        return widget.getClass().getSimpleName() + (fills.isEmpty() ? "" : String.format(" #%08X", fills.get(fills.size() - 1).argb()));
    }

    /** A channel id, {@code namespace:path}. */
    private static class_2960 id(String text) {
        int colon = text.indexOf(':');
        return class_2960.method_60655(text.substring(0, colon), text.substring(colon + 1));
    }

    /** The words after the first, joined by spaces. */
    private static String rest(String[] args) {
        return String.join(" ", Arrays.copyOfRange(args, 1, args.length));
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
