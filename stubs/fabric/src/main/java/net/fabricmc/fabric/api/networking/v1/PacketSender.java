/*
 * Stand-in for Fabric API's PacketSender; not the real thing.
 */
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.class_8710;

/**
 * Sends payloads over one connection.
 */
@FunctionalInterface
public interface PacketSender {
    void sendPacket(class_8710 payload);
}
