/*
 * Carries one piece of text on the worldedit:cui channel as raw UTF-8 bytes. CODEC pairs write and
 * read, and because write adds no length, read treats every readable byte as text, so the body
 * must be the whole payload.
 */
package com.github.calberex.worldeditcuimulti.network;

import java.nio.charset.StandardCharsets;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * The {@code worldedit:cui} custom payload.
 *
 * <p>The payload body is the raw UTF-8 text; the reader consumes every remaining byte.</p>
 */
public record CuiPayload(String text) implements class_8710 {

    public static final class_8710.class_9154<CuiPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("worldedit", "cui"));

    public static final class_9139<class_9129, CuiPayload> CODEC = class_8710.method_56484(CuiPayload::write, CuiPayload::read);

    private void write(class_9129 buf) {
        buf.method_52983(text.getBytes(StandardCharsets.UTF_8));
    }

    private static CuiPayload read(class_9129 buf) {
        // The count of readable bytes takes the place of a length prefix, and an empty body gives
        // an empty string.
        byte[] bytes = new byte[buf.readableBytes()];
        buf.method_52979(bytes);
        return new CuiPayload(new String(bytes, StandardCharsets.UTF_8));
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
