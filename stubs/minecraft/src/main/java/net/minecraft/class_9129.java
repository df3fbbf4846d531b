/*
 * Stand-in for Minecraft's packet buffer (Fabric's class_9129); not the real thing: a growable byte
 * array with a read position.
 */
package net.minecraft;

import java.util.Arrays;

/**
 * The bytes of one packet.
 */
public final class class_9129 {
    private byte[] bytes;
    private int writerIndex;
    private int readerIndex;

    /** An empty buffer to write to. */
    public class_9129() {
        this(new byte[0]);
    }

    /** A buffer holding {@code data}, to read from. */
    public class_9129(byte[] data) {
        this.bytes = data.clone();
        this.writerIndex = data.length;
    }

    /** Writes all of {@code data}. */
    public class_9129 method_52983(byte[] data) {
        if (writerIndex + data.length > bytes.length) {
            bytes = Arrays.copyOf(bytes, Math.max(bytes.length * 2, writerIndex + data.length));
        }
        System.arraycopy(data, 0, bytes, writerIndex, data.length);
        writerIndex += data.length;
        return this;
    }

    /** The bytes written and not read yet. */
    public int readableBytes() {
        return writerIndex - readerIndex;
    }

    /** Reads as many bytes as {@code out} holds. */
    public class_9129 method_52979(byte[] out) {
        if (out.length > readableBytes()) {
            throw new IndexOutOfBoundsException(out.length + " bytes wanted, " + readableBytes() + " left");
        }
        System.arraycopy(bytes, readerIndex, out, 0, out.length);
        readerIndex += out.length;
        return this;
    }

    /** Host: every byte written. */
    public byte[] toByteArray() {
        return Arrays.copyOf(bytes, writerIndex);
    }
}
