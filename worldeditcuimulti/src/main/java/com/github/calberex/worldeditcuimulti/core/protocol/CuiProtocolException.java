package com.github.calberex.worldeditcuimulti.core.protocol;

/**
 * A CUI message that cannot be read or applied: an unknown message type or selection kind, a wrong
 * field count, a field that is no number, or a message that does not fit the current selection.
 */
public final class CuiProtocolException extends Exception {

    public CuiProtocolException(String message) {
        super(message);
    }
}
