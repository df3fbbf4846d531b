/*
 * Stand-in for Brigadier's Command; not the real thing.
 */
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * What a command node runs when the typed line ends on it.
 *
 * @param <S> the command source
 */
@FunctionalInterface
public interface Command<S> {
    /** Runs the command; a positive result counts as success. */
    int run(CommandContext<S> context) throws CommandSyntaxException;
}
