/*
 * Declares storage for ratchet sessions, looked up by id or by peer device, plus X3DH one-time
 * keys.
 */
package com.pridario.wire

import com.pridario.crypto.SessionState

/** Holds double-ratchet sessions and X3DH one-time keys. */
interface SessionStore {
    fun session(sessionId: String): SessionState?
    fun sessionForPeer(peerUid: String, peerDevice: Long): SessionState?
    fun put(session: SessionState)
    /**
     * Links a session id to a peer device for later sessionForPeer lookups.
     */
    fun bindPeer(sessionId: String, peerUid: String, peerDevice: Long)

    /** Takes the X3DH one-time key [id] and yields its private bytes, or null. */
    fun takeOneTimeKey(id: Long): ByteArray?
    fun hasOneTimeKey(id: Long): Boolean
}
