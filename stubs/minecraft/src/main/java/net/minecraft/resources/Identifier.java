// Stand-in for Minecraft's Identifier (a namespaced name such as "chestlocator:main"); not the real class.
package net.minecraft.resources;

/** A name in a namespace. */
public record Identifier(String namespace, String path) {

    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        return new Identifier(namespace, path);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
