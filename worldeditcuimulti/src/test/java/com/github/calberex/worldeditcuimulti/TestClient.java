package com.github.calberex.worldeditcuimulti;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_7157;
import net.minecraft.class_746;

/** The game's and Fabric's part for the tests: starts the mod once, then joins, ticks and types. */
final class TestClient {

    static final class_310 CLIENT = class_310.method_1551();
    static final class_2960 CUI = class_2960.method_60655("worldedit", "cui");
    private static CommandDispatcher<FabricClientCommandSource> commands;

    private TestClient() {
    }

    /**
     * Starts the mod as Fabric does the first time, else only its shared init again, on a config
     * file of defaults; then joins a new world with the player at (0.5, 64, 0.5) looking south.
     */
    static void join() throws IOException {
        Files.deleteIfExists(WorldEditCuiMulti.CONFIG_FILE);
        if (commands == null) {
            new WorldEditCuiMultiFabric().onInitializeClient();
            commands = new CommandDispatcher<>();
            ClientCommandRegistrationCallback.EVENT.fire(c -> c.register(commands, new class_7157()));
        } else {
            WorldEditCuiMulti.init("fabric");
        }
        CLIENT.method_1507(null);
        CLIENT.setFocused(true);
        CLIENT.field_1724 = new class_746();
        CLIENT.field_1724.moveTo(0.5, 64, 0.5);
        CLIENT.field_1687 = new class_638(-64, 320);
        class_634 handler = new class_634();
        CLIENT.setNetworkHandler(handler);
        ClientPlayNetworking.serverChannels(Set.of());
        ClientPlayConnectionEvents.JOIN.fire(j -> j.onPlayReady(handler, ClientPlayNetworking::send, CLIENT));
    }

    /** The server sends each message on {@code worldedit:cui}; the client thread then runs. */
    static void receive(String... messages) {
        for (String message : messages) {
            ClientPlayNetworking.receive(CUI, message.getBytes(StandardCharsets.UTF_8));
        }
        CLIENT.runTasks();
    }

    static void tick() {
        ClientTickEvents.END_CLIENT_TICK.fire(t -> t.onEndTick(CLIENT));
    }

    /** Runs {@code line} (without the slash) and returns the messages shown. */
    static List<String> command(String line) throws CommandSyntaxException {
        commands.execute(line, new FabricClientCommandSource(CLIENT));
        return messages();
    }

    static List<String> suggestions(String line) {
        return commands.getCompletionSuggestions(line, new FabricClientCommandSource(CLIENT)).join().getList();
    }

    /** The messages shown to the player since the last call. */
    static List<String> messages() {
        return CLIENT.field_1724.drainMessages().stream().map(class_746.Message::text).toList();
    }
}
