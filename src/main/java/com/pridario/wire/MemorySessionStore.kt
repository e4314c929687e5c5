/*
 * Keeps sessions, peer bindings and one-time private keys in memory maps for the object's
 * lifetime. A peer is found through a "uid/device" key that points to a session id. takeOneTimeKey
 * removes the key, so each one-time key is handed out once.
 */
package com.pridario.wire

import com.pridario.crypto.SessionState

class MemorySessionStore(
    private val byId: MutableMap<String, SessionState> = mutableMapOf(),
    private val peerIndex: MutableMap<String, String> = mutableMapOf(), // "uid/device" -> sid
    private val otks: MutableMap<Long, ByteArray> = mutableMapOf(),
) : SessionStore {
    override fun session(sessionId: String) = byId[sessionId]
    override fun put(session: SessionState) { byId[session.sessionId] = session }
    override fun takeOneTimeKey(id: Long) = otks.remove(id)
    override fun hasOneTimeKey(id: Long) = id in otks
    override fun bindPeer(sessionId: String, peerUid: String, peerDevice: Long) {
        // Rebinding a peer replaces its earlier session id.
        peerIndex["$peerUid/$peerDevice"] = sessionId
    }
    /**
     * Returns null if the peer is unbound or its bound session is absent.
     */
    override fun sessionForPeer(peerUid: String, peerDevice: Long) =
        peerIndex["$peerUid/$peerDevice"]?.let { byId[it] }

    /** Stores a one-time private key under its id. */
    fun addOneTimeKey(id: Long, priv: ByteArray) { otks[id] = priv }
}
