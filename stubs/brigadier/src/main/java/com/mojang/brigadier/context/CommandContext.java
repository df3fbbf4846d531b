/*
 * Stand-in for Brigadier's CommandContext; not the real thing.
 */
package com.mojang.brigadier.context;

import java.util.Map;

/**
 * The source of a typed command and the arguments parsed from it.
 *
 * @param <S> the command source
 */
public final class CommandContext<S> {
    private final S source;
    private final Map<String, Object> arguments;

    public CommandContext(S source, Map<String, Object> arguments) {
        this.source = source;
        this.arguments = Map.copyOf(arguments);
    }

    public S getSource() {
        return source;
    }

    /** The value of the argument {@code name}. */
    public <V> V getArgument(String name, Class<V> type) {
        Object value = arguments.get(name);
        if (value == null) {
            throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        }
        return type.cast(value);
    }
}
