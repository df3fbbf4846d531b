// Stand-in for Minecraft's DeltaTracker (how far a frame is between two ticks); not the real class.
package net.minecraft.client;

/** Where a frame stands between the previous tick and the next. */
public interface DeltaTracker {

    /** A frame drawn right at a tick. */
    DeltaTracker ONE = runsNormally -> 1.0f;

    /** The partial tick: {@code 0} at the previous tick, {@code 1} at this one. */
    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
