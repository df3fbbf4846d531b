/*
 * Stand-in for Minecraft's text component (Fabric's class_2561, with its mutable form); not the
 * real thing.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.IllegalFormatException;
import java.util.List;

/**
 * A text shown to the player: plain, or a translation key with its arguments, followed by the
 * texts appended to it. It reads in the language loaded by {@link class_2477}.
 */
public final class class_2561 {
    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<class_2561> siblings = new ArrayList<>();

    private class_2561(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    /** A plain text. */
    public static class_2561 method_43470(String text) {
        return new class_2561(text, null, new Object[0]);
    }

    /** A translated text. */
    public static class_2561 method_43471(String key) {
        return new class_2561(null, key, new Object[0]);
    }

    /** A translated text with arguments for its {@code %s} places. */
    public static class_2561 method_43469(String key, Object... args) {
        return new class_2561(null, key, args);
    }

    /** An empty text. */
    public static class_2561 method_43473() {
        return method_43470("");
    }

    /** Appends plain text. */
    public class_2561 method_27693(String text) {
        return method_10852(method_43470(text));
    }

    /** Appends a text. */
    public class_2561 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    /** The text as shown. */
    public String getString() {
        StringBuilder out = new StringBuilder(literal != null ? literal : translate());
        for (class_2561 sibling : siblings) {
            out.append(sibling.getString());
        }
        return out.toString();
    }

    private String translate() {
        String format = class_2477.translate(key);
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            shown[i] = args[i] instanceof class_2561 text ? text.getString() : String.valueOf(args[i]);
        }
        try {
            return String.format(format, shown);
        } catch (IllegalFormatException e) {
            return format;
        }
    }
}
