/*
 * Stand-in for Minecraft's client play connection handler (Fabric's class_634); not the real
 * thing. The host run hands one to the disconnect event.
 */
package net.minecraft;

/**
 * The client's side of a connection to a world.
 */
public final class class_634 {
}
