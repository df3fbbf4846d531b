/*
 * Stand-in for Fabric API's FabricClientCommandSource; not the real thing.
 */
package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.class_2561;
import net.minecraft.class_310;

/**
 * Who ran a client command: its replies go to the player's chat.
 */
public final class FabricClientCommandSource {
    private final class_310 client;

    public FabricClientCommandSource(class_310 client) {
        this.client = client;
    }

    public void sendFeedback(class_2561 message) {
        client.field_1724.method_7353(message, false);
    }
}
