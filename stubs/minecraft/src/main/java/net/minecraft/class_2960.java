/*
 * Stand-in for Minecraft's resource identifier (Fabric's class_2960); not the real thing.
 */
package net.minecraft;

/**
 * A namespaced name such as {@code worldedit:cui}.
 *
 * @param namespace the part before the colon
 * @param path      the part after it
 */
public record class_2960(String namespace, String path) {

    public static class_2960 method_60655(String namespace, String path) {
        return new class_2960(namespace, path);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
