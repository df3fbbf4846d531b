/*
 * Stand-in for Minecraft's command registry access (Fabric's class_7157); not the real thing.
 */
package net.minecraft;

/**
 * The registries that command arguments may look names up in; the mods look up none.
 */
public final class class_7157 {
}
