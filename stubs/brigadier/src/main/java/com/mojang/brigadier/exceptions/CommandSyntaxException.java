/*
 * Stand-in for Brigadier's CommandSyntaxException; not the real thing.
 */
package com.mojang.brigadier.exceptions;

/**
 * A typed command that does not parse, with where it stops.
 */
public class CommandSyntaxException extends Exception {
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message, null, false, false);
        this.input = input;
        this.cursor = cursor;
    }

    /** The message followed by the input read up to the fault. */
    @Override
    public String getMessage() {
        return super.getMessage() + " at position " + cursor + ": " + input.substring(0, cursor) + "<--[HERE]";
    }
}
