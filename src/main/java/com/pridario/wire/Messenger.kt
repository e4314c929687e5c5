/*
 * Encrypts outgoing payloads per recipient device and decrypts incoming envelopes, writing every
 * session's advanced ratchet state back to the store after each step. Outgoing data flows from the
 * fetched bundles to a reused or newly built session per device, then through the ratchet into an
 * envelope, and the new state is saved and bound to that peer device. Incoming envelopes are
 * matched by session id, or a responder session is built from their prekey fields, before
 * decryption and a save.
 */
package com.pridario.wire

import com.pridario.crypto.Bytes
import com.pridario.crypto.DeviceKeys
import com.pridario.crypto.DoubleRatchet
import com.pridario.crypto.PreKeyBundle
import com.pridario.crypto.SessionState
import com.pridario.crypto.X3DH

/**
 * Stateful core that turns the pure crypto into a messenger: it owns this device's
 * [DeviceKeys] and a [SessionStore], and it talks to the server through [PridarioClient] only to
 * *fetch other people's* public keys. [encryptFor] produces opaque envelopes,
 * [decryptEnvelope] takes them back.
 *
 * Session establishment is transparent: [encryptFor] runs X3DH initiation for a device that has
 * no session yet and emits a `prekey` envelope; otherwise it sends compact `msg` envelopes on
 * the existing Double Ratchet session. [decryptEnvelope] handles both (a `prekey` message for an
 * unknown session establishes the receiving side).
 */
class Messenger(private val api: PridarioClient, val keys: DeviceKeys, private val store: SessionStore) {

    /** Make sure we have a session to the device of [bundle], establishing one if needed. */
    private fun ensureSession(peerUid: String, bundle: PreKeyBundle): SessionState {
        // A stored session for this peer device is always preferred, so X3DH runs only when the
        // store has none and the bundle is otherwise unused.
        store.sessionForPeer(peerUid, bundle.deviceId)?.let { return it }
        val handshake = X3DH.initiate(keys.identityPriv, bundle)
        // Our initial ratchet key is this device's identity key; the peer's is its signed prekey.
        val established = DoubleRatchet.initSender(
            sk = handshake.sharedSecret,
            sessionId = "s_" + Bytes.toB64(Bytes.random(9)),
            peerUid = peerUid,
            peerDevice = bundle.deviceId,
            peerIdentityKey = bundle.identityKey,
            peerRatchetPub = bundle.signedPreKey,
            ourRatchetPriv = keys.identityPriv,
        )
        // The ephemeral key and one-time key id stay on the session so encryptFor can copy them
        // into the envelope the responder needs to run X3DH.
        val s = established.copy(
            pendingEphemeral = Bytes.toB64(handshake.ephemeralPub),
            pendingOneTimeKeyId = handshake.oneTimeKeyId,
        )
        // Saved and bound before returning, so a later lookup for the same peer and device finds
        // this session through sessionForPeer.
        store.put(s)
        store.bindPeer(s.sessionId, peerUid, bundle.deviceId)
        return s
    }

    /** Decrypt an envelope from [senderUid], whom the server names; returns (senderUid, senderDevice, payload). */
    fun decryptEnvelope(envelopeJson: String, senderUid: String = ""): Triple<String, Long, ByteArray> {
        val env = Envelope.parse(envelopeJson)
        val existing = store.session(env.sessionId)
        // A known session id skips X3DH; only a prekey envelope may create a session, and any
        // other type for an unknown id throws IllegalArgumentException.
        val session: SessionState = if (existing != null) existing else {
            require(env.type == "prekey") { "message for an unknown session" }
            val ek = requireNotNull(env.ephemeralKey) { "prekey envelope without an ephemeral key" }
            // Id 0 marks an envelope sent without a one-time key; otherwise the key is taken from
            // the store before the message is decrypted.
            val oneTime = if (env.oneTimeKeyId != 0L) store.takeOneTimeKey(env.oneTimeKeyId) else null
            val sk = X3DH.respond(keys, env.identityKey, ek, oneTime)
            // The receiver's first ratchet key pair is its signed prekey, matching the sender,
            // which used the bundle's signed prekey as the peer ratchet key.
            DoubleRatchet.initReceiver(
                sk = sk,
                sessionId = env.sessionId,
                peerUid = senderUid,
                peerDevice = 1L,
                peerIdentityKey = env.identityKey,
                ourRatchetPriv = keys.signedPreKeyPriv,
                ourRatchetPub = keys.signedPreKeyPub,
                ourIdentityPriv = keys.identityPriv,
            )
        }
        // Only the state returned by decrypt is stored; if decrypt throws, nothing is written, so
        // a session built from a prekey envelope is not kept.
        val (updated, plaintext) = DoubleRatchet.decrypt(session, env.header, env.sealed)
        store.put(updated)
        // A session the peer opened is bound as one we open, so replies and call keys use it; the
        // envelope doesn't carry the sender's device, and an account has device 1.
        if (existing == null && senderUid.isNotEmpty()) store.bindPeer(updated.sessionId, senderUid, updated.peerDevice)
        return Triple(updated.peerUid, updated.peerDevice, plaintext)
    }

    /** Encrypt [plaintext] for every device of [peerUid]; returns "peerUid/deviceId" → envelope JSON. */
    fun encryptFor(peerUid: String, plaintext: ByteArray): Map<String, String> {
        // Each published device gets its own envelope; an empty bundle list fails before any
        // session is touched.
        val bundles = api.fetchBundles(peerUid)
        require(bundles.isNotEmpty()) { "peer $peerUid has no published keys" }
        val out = mutableMapOf<String, String>()
        for (bundle in bundles) {
            val session = ensureSession(peerUid, bundle)
            // Read before encrypt because this flag decides both the envelope type and which
            // pending fields are written back.
            val withInit = session.pendingEphemeral != null
            val (next, message) = DoubleRatchet.encrypt(session, plaintext)
            val (header, sealed) = message
            val env = Envelope(
                type = if (withInit) "prekey" else "msg",
                sessionId = next.sessionId,
                identityKey = keys.identityPub,
                signingKey = keys.signingPub,
                ephemeralKey = next.pendingEphemeral?.let { Bytes.fromB64(it) },
                oneTimeKeyId = next.pendingOneTimeKeyId,
                signedPreKeyId = bundle.signedPreKeyId,
                header = header,
                sealed = sealed,
            )
            // With withInit true the pending X3DH fields are kept, so later messages on this
            // session still go out as prekey envelopes carrying the same ephemeral key; otherwise
            // they are stored as null and 0.
            store.put(next.copy(
                pendingEphemeral = if (withInit) next.pendingEphemeral else null,
                pendingOneTimeKeyId = if (withInit) next.pendingOneTimeKeyId else 0L,
            ))
            store.bindPeer(next.sessionId, peerUid, bundle.deviceId)
            // Keys take the form u1/2 for device 2 of peer u1.
            out["$peerUid/${bundle.deviceId}"] = env.toJson()
        }
        return out
    }

    /** Root key of the session with device 1 of [peerUid], or null if there is none or it can't be decoded. */
    fun sharedSecretFor(peerUid: String): ByteArray? =
        store.sessionForPeer(peerUid, 1L)?.let { runCatching { Bytes.fromB64(it.rootKey) }.getOrNull() }
}
