/*
 * Stand-in for Minecraft's narration output (Fabric's class_6382); not the real thing.
 */
package net.minecraft;

/**
 * Receives what a widget says to the screen reader.
 */
public interface class_6382 {
}
