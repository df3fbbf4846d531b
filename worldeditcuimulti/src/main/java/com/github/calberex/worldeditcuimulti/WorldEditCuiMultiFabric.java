/*
 * Fabric client entry point: it first runs the shared WorldEditCuiMulti.init, then registers the
 * CUI payload codec in both directions and the join, disconnect, client-tick, HUD and key bind
 * hooks, and builds the /wecuim client command tree. Inbound payloads are moved onto the client
 * thread before reaching handleCuiMessage, so session updates and scene changes happen on the
 * thread that also runs the tick. The join, disconnect and tick callbacks share the handshake
 * tracker: join and disconnect reset it, and each tick asks it whether the handshake should go out
 * now. Every command leaf delegates to WecuimCommands and echoes its result through the feedback
 * overloads.
 */
package com.github.calberex.worldeditcuimulti;

import com.github.calberex.worldeditcuimulti.client.WecuimKeyBinds;
import com.github.calberex.worldeditcuimulti.client.render.ChunkOverlay;
import com.github.calberex.worldeditcuimulti.client.render.DistanceHud;
import com.github.calberex.worldeditcuimulti.command.WecuimCommands;
import com.github.calberex.worldeditcuimulti.core.config.StyleTargets;
import com.github.calberex.worldeditcuimulti.core.network.HandshakeTracker;
import com.github.calberex.worldeditcuimulti.core.protocol.CuiProtocol;
import com.github.calberex.worldeditcuimulti.network.CuiPayload;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2561;
import net.minecraft.class_304;

/**
 * Fabric entry point. Registers the CUI payload, wires join /
 * disconnect / client-tick, and bridges inbound CUI messages to
 * {@link WorldEditCuiMulti#handleCuiMessage(String)}. The shared state lives in
 * {@link WorldEditCuiMulti}; this class is loader glue only.
 */
public final class WorldEditCuiMultiFabric implements ClientModInitializer
{
    /**
     * Per-instance handshake state shared by the join, disconnect and tick callbacks below; only
     * the tracker decides on which tick the handshake is sent.
     */
    private final HandshakeTracker handshake = new HandshakeTracker();

    @Override
    public void onInitializeClient()
    {
        // Runs before any registration, so config, scene and session listener are in place before
        // a payload, tick or command callback can fire.
        WorldEditCuiMulti.init("fabric");

        // Payload type
        PayloadTypeRegistry.playS2C().register(CuiPayload.TYPE, CuiPayload.CODEC);
        // The same payload type is also registered client-to-server because the tick handler sends
        // the handshake as a CuiPayload; without this the type could not be sent outbound.
        PayloadTypeRegistry.playC2S().register(CuiPayload.TYPE, CuiPayload.CODEC);

        // Inbound selection data
        ClientPlayNetworking.registerGlobalReceiver(CuiPayload.TYPE,
            (payload, context) -> context.client().execute(() ->
                WorldEditCuiMulti.handleCuiMessage(payload.text())));

        // Session lifecycle + tick-based handshake
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) ->
        {
            // Clears any selection left from a previous server before new CUI messages arrive.
            WorldEditCuiMulti.session().reset();
            // Only arms the handshake; the actual send is deferred to the tick handler, which
            // waits until sending is possible.
            handshake.onJoin();
        });
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) ->
        {
            // Resetting on disconnect as well as on join keeps a stale selection from being drawn
            // between worlds.
            WorldEditCuiMulti.session().reset();
            // Stops a pending handshake so it is not sent after the connection is gone.
            handshake.onDisconnect();
            // Forces the chunk overlay to rebuild its mesh for whatever world comes next.
            ChunkOverlay.invalidate();
        });

        // Key binds
        for (class_304 key : WecuimKeyBinds.all()) KeyBindingHelper.registerKeyBinding(key);

        // 2D HUD
        HudRenderCallback.EVENT.register((drawing, tickCounter) ->
            DistanceHud.render(drawing));

        // Tick: key routing + deferred handshake
        ClientTickEvents.END_CLIENT_TICK.register(client ->
        {
            // Key routing and the chunk overlay update run every tick, before the handshake check.
            WecuimKeyBinds.tick(client);
            ChunkOverlay.tick(client);
            // Sending is allowed only when client.method_1562() is non-null and Fabric reports the
            // CUI channel as sendable; the result is passed to the tracker rather than used to
            // skip the call, so the tracker still sees every tick.
            boolean canSend = client.method_1562() != null
                && ClientPlayNetworking.canSend(CuiPayload.TYPE);
            // The tracker gets client.field_1687 and the send flag; when it returns true the
            // handshake string from CuiProtocol is sent once on this tick.
            if (handshake.tick(client.field_1687, canSend))
            {
                ClientPlayNetworking.send(new CuiPayload(CuiProtocol.handshake()));
                // CuiProtocol.handshake() is called a second time for logging, so the logged text
                // matches what was sent only if that method returns the same string each time.
                WorldEditCuiMulti.LOGGER.info("CUI handshake sent ({})", CuiProtocol.handshake());
            }
        });

        // Client commands → WecuimCommands core
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> dispatcher.register(
            ClientCommandManager.literal("wecuim")
                .then(ClientCommandManager.literal("toggle")
                    .executes(ctx -> feedback(ctx, WecuimCommands.toggleCui())))
                .then(ClientCommandManager.literal("clear")
                    .executes(ctx -> feedback(ctx, WecuimCommands.clearSelection())))
                .then(ClientCommandManager.literal("chunk")
                    .executes(ctx -> feedback(ctx, WecuimCommands.cycleChunkMode()))
                    .then(ClientCommandManager.argument("mode", StringArgumentType.word())
                        .suggests((ctx, b) -> WecuimCommands.suggest(WecuimCommands.CHUNK_MODES, b))
                        .executes(ctx -> feedback(ctx, WecuimCommands.chunkMode(
                            StringArgumentType.getString(ctx, "mode"))))))
                .then(ClientCommandManager.literal("distance")
                    .executes(ctx -> feedback(ctx, WecuimCommands.cycleDistanceMode()))
                    .then(ClientCommandManager.argument("mode", StringArgumentType.word())
                        .suggests((ctx, b) -> WecuimCommands.suggest(WecuimCommands.DISTANCE_MODES, b))
                        .executes(ctx -> feedback(ctx, WecuimCommands.distanceMode(
                            StringArgumentType.getString(ctx, "mode"))))))
                .then(ClientCommandManager.literal("color")
                    .then(ClientCommandManager.literal("list")
                        .executes(ctx -> feedback(ctx, WecuimCommands.colorList())))
                    .then(ClientCommandManager.literal("reset")
                        .executes(ctx -> feedback(ctx, WecuimCommands.colorReset())))
                    .then(ClientCommandManager.argument("target", StringArgumentType.word())
                        .suggests((ctx, b) -> WecuimCommands.suggest(StyleTargets.names(), b))
                        .then(ClientCommandManager.argument("line", StringArgumentType.word())
                            .executes(ctx -> feedback(ctx, WecuimCommands.colorSet(
                                StringArgumentType.getString(ctx, "target"),
                                StringArgumentType.getString(ctx, "line"), null)))
                            .then(ClientCommandManager.argument("fill", StringArgumentType.word())
                                .executes(ctx -> feedback(ctx, WecuimCommands.colorSet(
                                    StringArgumentType.getString(ctx, "target"),
                                    StringArgumentType.getString(ctx, "line"),
                                    StringArgumentType.getString(ctx, "fill"))))))))
                .then(ClientCommandManager.literal("replay")
                    .then(ClientCommandManager.argument("file", StringArgumentType.greedyString())
                        .executes(ctx -> feedback(ctx, WecuimCommands.replay(
                            StringArgumentType.getString(ctx, "file"))))))
                .then(ClientCommandManager.literal("record")
                    .then(ClientCommandManager.literal("start")
                        .executes(ctx -> feedback(ctx, WecuimCommands.recordStart("")))
                        .then(ClientCommandManager.argument("description", StringArgumentType.greedyString())
                            .executes(ctx -> feedback(ctx, WecuimCommands.recordStart(
                                StringArgumentType.getString(ctx, "description"))))))
                    .then(ClientCommandManager.literal("stop")
                        .executes(ctx -> feedback(ctx, WecuimCommands.recordStop())))))
        );
    }

    /**
     * Wraps a plain string reply with class_2561.method_43470 and sends it to the command source.
     */
    private static int feedback(CommandContext<FabricClientCommandSource> ctx, String message)
    {
        ctx.getSource().sendFeedback(class_2561.method_43470(message));
        // Returning 1 reports the command as succeeded to Brigadier, even when the message
        // describes a rejected input.
        return 1;
    }

    /** Overload for replies that are already built as text components. */
    private static int feedback(CommandContext<FabricClientCommandSource> ctx, class_2561 message)
    {
        // Java picks this overload over the String one from the declared return type of the
        // WecuimCommands call, so component replies keep their own formatting.
        ctx.getSource().sendFeedback(message);
        // Also reports success, matching the String overload.
        return 1;
    }
}
