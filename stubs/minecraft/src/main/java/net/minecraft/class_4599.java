/*
 * Stand-in for Minecraft's render buffers (Fabric's class_4599); not the real thing.
 */
package net.minecraft;

/**
 * The client's own buffer sources.
 */
public final class class_4599 {
    private final class_4597.class_4598 entityBuffers = class_4597.method_22991(new class_9799(786432));

    /** The buffer source that entities and block entities are drawn into. */
    public class_4597.class_4598 method_23000() {
        return entityBuffers;
    }
}
