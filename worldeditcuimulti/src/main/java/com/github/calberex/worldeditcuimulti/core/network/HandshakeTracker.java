package com.github.calberex.worldeditcuimulti.core.network;

/**
 * Decides when to send the CUI handshake: once per join, on the first tick with a world loaded
 * and the channel able to send.
 */
public final class HandshakeTracker {

    private boolean pending;

    /** A server was joined: the handshake is due. */
    public void onJoin() {
        pending = true;
    }

    /** The connection ended: no handshake until the next join. */
    public void onDisconnect() {
        pending = false;
    }

    /**
     * Whether to send the handshake now.
     *
     * @param world   the loaded world, or {@code null} while none is
     * @param canSend whether the channel can send
     */
    public boolean tick(Object world, boolean canSend) {
        if (!pending || world == null || !canSend) {
            return false;
        }
        pending = false;
        return true;
    }
}
