/*
 * Stand-in for Minecraft's light texture (Fabric's class_765); not the real thing.
 */
package net.minecraft;

/**
 * The lightmap that world geometry is lit with; renderers turn it back on when they are done.
 */
public final class class_765 {
    private boolean on;

    /** Turns the light layer on. */
    public void method_3316() {
        on = true;
    }
}
