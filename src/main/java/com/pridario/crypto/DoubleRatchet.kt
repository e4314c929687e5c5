/*
 * The Double Ratchet over SessionState: a root chain fed by X25519 ratchet steps, and sending and
 * receiving chains that give one AES-GCM message key per message. Keys of messages not yet
 * received are kept in SessionState.skipped, so messages may arrive out of order. Every call
 * returns a new state and leaves its input unchanged, so a failed decrypt changes nothing.
 */
package com.pridario.crypto

object DoubleRatchet {

    /** The sender's ratchet public key (Base64), the length of its previous sending chain, the message number. */
    data class Header(val dh: String, val pn: Int, val n: Int)

    /** Most message keys skipped in one step, and most kept per session. */
    private const val MAX_SKIP = 1000
    private val ROOT_INFO = "PridarioRatchet-root".encodeToByteArray()
    private val CHAIN_INFO = "PridarioRatchet-chain".encodeToByteArray()

    fun encodeHeader(h: Header): String = MiniJson.write(mapOf("dh" to h.dh, "pn" to h.pn, "n" to h.n))

    fun decodeHeader(json: String): Header = MiniJson.parseObject(json).let {
        Header(MiniJson.str(it, "dh"), MiniJson.num(it, "pn").toInt(), MiniJson.num(it, "n").toInt())
    }

    /** The initiator: its first sending chain comes from DH(our ratchet key, the peer's). */
    fun initSender(
        sk: ByteArray, sessionId: String, peerUid: String, peerDevice: Long,
        peerIdentityKey: ByteArray, peerRatchetPub: ByteArray, ourRatchetPriv: ByteArray,
    ): SessionState {
        val (root, send) = kdfRoot(sk, Curve.dh(ourRatchetPriv, peerRatchetPub))
        return SessionState(
            sessionId, peerUid, peerDevice, b64(peerIdentityKey), "",
            b64(ourRatchetPriv), b64(Curve.publicFromPrivate(ourRatchetPriv)), b64(peerRatchetPub),
            b64(root), b64(send), "", 0, 0, 0,
            createdAt = System.currentTimeMillis(), isInitiator = true,
        )
    }

    /** The responder: it has no chains until the first message brings the peer's ratchet key. */
    fun initReceiver(
        sk: ByteArray, sessionId: String, peerUid: String, peerDevice: Long, peerIdentityKey: ByteArray,
        ourRatchetPriv: ByteArray, ourRatchetPub: ByteArray, ourIdentityPriv: ByteArray,
    ): SessionState = SessionState(
        sessionId, peerUid, peerDevice, b64(peerIdentityKey), b64(ourIdentityPriv),
        b64(ourRatchetPriv), b64(ourRatchetPub), "", b64(sk), "", "", 0, 0, 0,
        createdAt = System.currentTimeMillis(),
    )

    fun encrypt(s: SessionState, plaintext: ByteArray): Pair<SessionState, Pair<Header, ByteArray>> {
        var st = s
        if (st.sendChain.isEmpty()) {
            // The first message after a new peer ratchet key steps the root chain with a new key of ours.
            check(st.dhPeerPub.isNotEmpty()) { "session has no sending chain yet" }
            val priv = Curve.generatePrivate()
            val (root, send) = kdfRoot(Bytes.fromB64(st.rootKey), Curve.dh(priv, Bytes.fromB64(st.dhPeerPub)))
            st = st.copy(dhSelfPriv = b64(priv), dhSelfPub = b64(Curve.publicFromPrivate(priv)), rootKey = b64(root),
                sendChain = b64(send), prevSendCount = st.sendCount, sendCount = 0)
        }
        val (chain, mk) = kdfChain(st.sendChain)
        val h = Header(st.dhSelfPub, st.prevSendCount, st.sendCount)
        return st.copy(sendChain = chain, sendCount = st.sendCount + 1) to (h to AesGcm.seal(mk, plaintext, ad(h)))
    }

    /** Throws when the message does not open (tampered, replayed or from another session). */
    fun decrypt(s: SessionState, header: Header, sealed: ByteArray): Pair<SessionState, ByteArray> {
        s.skipped.firstOrNull { it.dhPub == header.dh && it.n == header.n }?.let { k ->
            return s.copy(skipped = s.skipped - k) to AesGcm.open(Bytes.fromB64(k.key), sealed, ad(header))
        }
        var st = s
        if (header.dh != st.dhPeerPub) {
            // The peer has a new ratchet key: keep the rest of the old receiving chain, then step
            // the root chain for receiving. Our sending step waits for our next message, so both
            // sides hold the same root key while no message is under way (the call key).
            st = skip(st, header.pn)
            val peer = Bytes.fromB64(header.dh)
            val (root, recv) = kdfRoot(Bytes.fromB64(st.rootKey), Curve.dh(Bytes.fromB64(st.dhSelfPriv), peer))
            st = st.copy(dhPeerPub = header.dh, rootKey = b64(root), sendChain = "", recvChain = b64(recv), recvCount = 0)
        }
        st = skip(st, header.n)
        val (chain, mk) = kdfChain(st.recvChain)
        val plain = AesGcm.open(mk, sealed, ad(header))
        return st.copy(recvChain = chain, recvCount = st.recvCount + 1) to plain
    }

    /** Advances the receiving chain to message [until], keeping the keys passed over. */
    private fun skip(s: SessionState, until: Int): SessionState {
        if (s.recvChain.isEmpty() || until <= s.recvCount) return s
        require(until - s.recvCount <= MAX_SKIP) { "too many skipped messages" }
        var chain = s.recvChain
        val keys = s.skipped.toMutableList()
        for (n in s.recvCount until until) {
            val (next, mk) = kdfChain(chain)
            keys += SkippedKey(s.dhPeerPub, n, b64(mk))
            chain = next
        }
        return s.copy(recvChain = chain, recvCount = until, skipped = keys.takeLast(MAX_SKIP))
    }

    private fun kdfRoot(root: ByteArray, dh: ByteArray): Pair<ByteArray, ByteArray> =
        Kdf.hkdf(dh, root, ROOT_INFO, 64).let { it.copyOfRange(0, 32) to it.copyOfRange(32, 64) }

    /** (next chain key, message key) */
    private fun kdfChain(chain: String): Pair<String, ByteArray> =
        Kdf.hkdf(Bytes.fromB64(chain), ByteArray(0), CHAIN_INFO, 64).let { b64(it.copyOfRange(0, 32)) to it.copyOfRange(32, 64) }

    private fun ad(h: Header): ByteArray = encodeHeader(h).encodeToByteArray()

    private fun b64(b: ByteArray) = Bytes.toB64(b)
}
