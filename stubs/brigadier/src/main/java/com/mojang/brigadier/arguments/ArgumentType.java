/*
 * Stand-in for Brigadier's ArgumentType; not the real thing.
 */
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Reads one argument's value.
 *
 * @param <T> the value's type
 */
public interface ArgumentType<T> {
    /** Reads the value at the reader's cursor and moves past it. */
    T parse(StringReader reader) throws CommandSyntaxException;
}
