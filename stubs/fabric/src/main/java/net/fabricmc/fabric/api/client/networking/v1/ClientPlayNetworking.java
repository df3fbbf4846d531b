/*
 * Stand-in for Fabric API's ClientPlayNetworking; not the real thing. The host run plays the
 * server's side: it says which channels the server takes, hands in payload bytes and reads what the
 * client sent.
 */
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * The client's custom payload channels.
 */
public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();
    private static final Set<class_2960> SERVER_CHANNELS = new HashSet<>();
    private static final List<Sent> SENT = new ArrayList<>();

    private ClientPlayNetworking() {
    }

    /** Handles the payloads of {@code type} that the server sends. */
    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type,
            PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    /** Whether the server takes payloads of {@code type} and the client has a codec for them. */
    public static boolean canSend(class_8710.class_9154<?> type) {
        return SERVER_CHANNELS.contains(type.id()) && PayloadTypeRegistry.playC2S().codec(type.id()) != null;
    }

    /** Encodes {@code payload} with its registered codec and sends it. */
    @SuppressWarnings("unchecked")
    public static void send(class_8710 payload) {
        class_2960 id = payload.method_56479().id();
        if (!SERVER_CHANNELS.contains(id)) {
            throw new IllegalStateException("The server does not take " + id);
        }
        class_9129 buf = new class_9129();
        ((class_9139<class_9129, class_8710>) PayloadTypeRegistry.playC2S().codec(id)).encode(buf, payload);
        SENT.add(new Sent(id, buf.toByteArray()));
    }

    /** Host: the channels the server takes (none once disconnected). */
    public static void serverChannels(Set<class_2960> channels) {
        SERVER_CHANNELS.clear();
        SERVER_CHANNELS.addAll(channels);
    }

    /** Host: the server sent {@code data} on {@code id}; decodes it and hands it to its receiver. */
    @SuppressWarnings("unchecked")
    public static boolean receive(class_2960 id, byte[] data) {
        class_9139<? super class_9129, ? extends class_8710> codec = PayloadTypeRegistry.playS2C().codec(id);
        PlayPayloadHandler<class_8710> handler = (PlayPayloadHandler<class_8710>) RECEIVERS.get(id);
        if (codec == null || handler == null) {
            return false;
        }
        handler.receive(codec.decode(new class_9129(data)), new Context(class_310.method_1551()));
        return true;
    }

    /** Host: takes the payloads sent since the last call. */
    public static List<Sent> drainSent() {
        List<Sent> sent = List.copyOf(SENT);
        SENT.clear();
        return sent;
    }

    /** A payload sent to the server. */
    public record Sent(class_2960 channel, byte[] data) {
    }

    /** What a receiver gets besides the payload. */
    public record Context(class_310 client) {
    }

    /**
     * Handles one received payload, on the network thread.
     *
     * @param <T> the payload type
     */
    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }
}
