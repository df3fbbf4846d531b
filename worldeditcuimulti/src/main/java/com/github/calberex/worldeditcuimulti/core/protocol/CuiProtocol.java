package com.github.calberex.worldeditcuimulti.core.protocol;

/**
 * Constants of WorldEdit's CUI protocol as this client speaks it.
 */
public final class CuiProtocol {

    /** The CUI protocol version this client understands. */
    public static final int VERSION = 4;

    private CuiProtocol() {
    }

    /** The text sent on the {@code worldedit:cui} channel to ask the server for CUI messages. */
    public static String handshake() {
        return "v|" + VERSION;
    }
}
