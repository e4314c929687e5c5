/*
 * Implements X3DH key agreement between two devices. It creates a device's identity, signing and
 * signed-prekey keys plus one-time prekeys. An initiator derives a 32-byte secret from a peer's
 * prekey bundle, and the responder rederives the same secret from the initiator's public keys.
 * initiate and respond must produce identical bytes from mirrored X25519 pairs, the same
 * associated data and one salt. safetyNumber turns two identity keys into a fingerprint both
 * parties can compare.
 */
package com.pridario.crypto

/**
 * Extended Triple Diffie-Hellman key agreement.
 *
 * Opening handshake, initiator side:
 *
 *   DH1 = X25519(IK_A,  SPK_B)      identity × prekey
 *   DH2 = X25519(EK_A,  IK_B)       ephemeral × identity
 *   DH3 = X25519(EK_A,  SPK_B)      ephemeral × prekey
 *   DH4 = X25519(EK_A,  OPK_B)      optional one-time prekey
 *   SK  = HKDF(DH1 ‖ DH2 ‖ DH3 [‖ DH4])
 *
 * The signed prekey is verified against the bundle *signing key* before any of this runs.
 */
object X3DH {

    /**
     * What the initiator keeps after a handshake. The responder needs ephemeralPub and
     * oneTimeKeyId to call respond, and oneTimeKeyId is 0 when no one-time key was used.
     */
    data class InitResult(
        val sharedSecret: ByteArray,
        val ephemeralPriv: ByteArray,
        val ephemeralPub: ByteArray,
        val oneTimeKeyId: Long,
    )

    fun generateDeviceKeys(registrationId: Long, signedPreKeyId: Long): DeviceKeys {
        val identityPriv = Curve.generatePrivate()
        val spkPriv = Curve.generatePrivate()
        val spkPub = Curve.publicFromPrivate(spkPriv)
        val signingKey = Curve.generateSigningKey()
        /**
         * The separate signing key signs the signed-prekey public key, which is exactly what
         * initiate checks against a bundle's signingKey.
         */
        return DeviceKeys(
            identityPriv = identityPriv,
            identityPub = Curve.publicFromPrivate(identityPriv),
            signingKey = signingKey,
            signingPub = Curve.signingPublic(signingKey),
            registrationId = registrationId,
            signedPreKeyPriv = spkPriv,
            signedPreKeyPub = spkPub,
            signedPreKeyId = signedPreKeyId,
            signedPreKeySig = Curve.sign(signingKey, spkPub),
        )
    }

    /**
     * Returns a fresh one-time key as (id, private key, public key): the private key is kept for
     * respond, the public one is published.
     */
    fun generateOneTimeKey(): Triple<Long, ByteArray, ByteArray> {
        val priv = Curve.generatePrivate()
        // Setting the low bit makes every id odd: random bytes 00 00 00 04 give 5.
        val id = Bytes.readU32(Bytes.random(4)) or 1L   // never 0: 0 means "none"
        return Triple(id, priv, Curve.publicFromPrivate(priv))
    }

    /**
     * Initiator side. Run by whoever wants to open the session.
     *
     * @throws IllegalArgumentException if the bundle's prekey signature does not verify.
     */
    fun initiate(myIdentityPriv: ByteArray, bundle: PreKeyBundle): InitResult {
        // This runs before any ephemeral key is created, so a forged prekey produces only an
        // exception.
        require(Curve.verify(bundle.signingKey, bundle.signedPreKey, bundle.signedPreKeySig)) {
            "signed prekey signature is invalid — refusing to start a session"
        }

        val ephemeralPriv = Curve.generatePrivate()
        val ephemeralPub  = Curve.publicFromPrivate(ephemeralPriv)

        // respond computes these three values in the same order from the other half of each pair.
        // Reordering either side changes the HKDF input and the secrets stop matching.
        val dh1 = Curve.dh(myIdentityPriv, bundle.signedPreKey)
        val dh2 = Curve.dh(ephemeralPriv, bundle.identityKey)
        val dh3 = Curve.dh(ephemeralPriv, bundle.signedPreKey)
        var dhs = Bytes.concat(dh1, dh2, dh3)
        var otkId = 0L
        // Without a one-time key only three DH outputs are hashed and otkId stays 0, which tells
        // the responder to pass null.
        bundle.oneTimeKey?.let {
            dhs = Bytes.concat(dhs, Curve.dh(ephemeralPriv, it))
            otkId = bundle.oneTimeKeyId
        }

        // AD = IK_A || IK_B
        val ad = associatedData(Curve.publicFromPrivate(myIdentityPriv), bundle.identityKey)
        val sharedSecret = Kdf.hkdf(dhs, SALT, ad, 32)

        return InitResult(sharedSecret, ephemeralPriv, ephemeralPub, otkId)
    }

    /** Responder side. Recomputes the same secret from the initiator's key material. */
    fun respond(
        myKeys: DeviceKeys,
        senderIdentityKey: ByteArray,
        senderEphemeralKey: ByteArray,
        usedOneTimeKeyPriv: ByteArray?,
    ): ByteArray {
        // Mirrors initiate: signed prekey against sender identity pairs the same keys as identity
        // against signed prekey. usedOneTimeKeyPriv must be non-null exactly when the initiator
        // used a one-time key.
        val dh1 = Curve.dh(myKeys.signedPreKeyPriv, senderIdentityKey)
        val dh2 = Curve.dh(myKeys.identityPriv, senderEphemeralKey)
        val dh3 = Curve.dh(myKeys.signedPreKeyPriv, senderEphemeralKey)
        var dhs = Bytes.concat(dh1, dh2, dh3)
        usedOneTimeKeyPriv?.let { dhs = Bytes.concat(dhs, Curve.dh(it, senderEphemeralKey)) }

        val ad = associatedData(senderIdentityKey, myKeys.identityPub)
        return Kdf.hkdf(dhs, SALT, ad, 32)
    }

    /**
     * Order-sensitive: both sides pass the initiator's identity key first, so the bytes agree.
     */
    fun associatedData(senderIK: ByteArray, receiverIK: ByteArray): ByteArray =
        Bytes.concat(senderIK, receiverIK)

    /**
     * 60 digits, shown identically on both devices.
     */
    fun safetyNumber(idA: ByteArray, idB: ByteArray): String {
        // Ordering by hex string gives both devices the same order, so either argument order
        // hashes identical input.
        val (lo, hi) = if (Bytes.toHex(idA) < Bytes.toHex(idB)) idA to idB else idB to idA
        val h = Kdf.sha256(lo, hi)
        // Takes twelve groups of two hash bytes each: 0x01 0x02 gives 258, printed as 00258. A
        // group never exceeds 65535, so each is five digits.
        return (0 until 12).joinToString(" ") { i ->
            val group = ((h[i * 2].toInt() and 0xFF) shl 8) or (h[i * 2 + 1].toInt() and 0xFF)
            "%05d".format(group % 100_000)
        }
    }

    /**
     * Both peers must use this exact salt or their secrets differ.
     */
    private val SALT = "PridarioX3DH-v1".encodeToByteArray()
}
