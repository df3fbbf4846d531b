/*
 * Stand-in for Minecraft's local player (Fabric's class_746); not the real thing.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * The player: where they stand and look, and the messages shown to them.
 */
public final class class_746 {
    private static final double EYE_HEIGHT = 1.62;

    private final List<Message> messages = new ArrayList<>();
    private double x;
    private double y;
    private double z;
    private float yaw;
    private float pitch;

    /** Shows {@code message} in the chat, or above the hotbar when {@code overlay}. */
    public void method_7353(class_2561 message, boolean overlay) {
        messages.add(new Message(message.getString(), overlay));
    }

    /** The chunk the player stands in. */
    public class_1923 method_31476() {
        return new class_1923((int) Math.floor(x) >> 4, (int) Math.floor(z) >> 4);
    }

    /** The eye position. */
    public class_243 method_5836(float partialTick) {
        return new class_243(x, y + EYE_HEIGHT, z);
    }

    /** The unit vector the player looks along (yaw 0 faces +z, pitch 90 faces down). */
    public class_243 method_5828(float partialTick) {
        double yawRad = Math.toRadians(yaw);
        double pitchRad = Math.toRadians(pitch);
        return new class_243(-Math.sin(yawRad) * Math.cos(pitchRad), -Math.sin(pitchRad),
                Math.cos(yawRad) * Math.cos(pitchRad));
    }

    /** Host: puts the player's feet at (x, y, z). */
    public void moveTo(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Host: turns the player's view, in degrees. */
    public void look(float yaw, float pitch) {
        this.yaw = yaw;
        this.pitch = pitch;
    }

    /** Host: takes the messages shown since the last call. */
    public List<Message> drainMessages() {
        List<Message> shown = List.copyOf(messages);
        messages.clear();
        return shown;
    }

    /** A message shown to the player. */
    public record Message(String text, boolean overlay) {
    }
}
