/*
 * X25519 key pairs and agreement for identity, prekey, one-time and ratchet keys, and a separate
 * Ed25519 signing key that signs the signed prekey. Keys are raw 32-byte encodings.
 */
package com.pridario.crypto

import org.bouncycastle.crypto.params.Ed25519PrivateKeyParameters
import org.bouncycastle.crypto.params.Ed25519PublicKeyParameters
import org.bouncycastle.crypto.params.X25519PrivateKeyParameters
import org.bouncycastle.crypto.params.X25519PublicKeyParameters
import org.bouncycastle.crypto.signers.Ed25519Signer
import java.security.SecureRandom

object Curve {
    private val rng = SecureRandom()

    fun generatePrivate(): ByteArray = X25519PrivateKeyParameters(rng).encoded

    fun publicFromPrivate(priv: ByteArray): ByteArray =
        X25519PrivateKeyParameters(priv).generatePublicKey().encoded

    /** X25519 shared secret; throws for a low-order peer key (all-zero result). */
    fun dh(priv: ByteArray, pub: ByteArray): ByteArray = ByteArray(32).also {
        X25519PrivateKeyParameters(priv).generateSecret(X25519PublicKeyParameters(pub), it, 0)
    }

    fun generateSigningKey(): ByteArray = Ed25519PrivateKeyParameters(rng).encoded

    fun signingPublic(signingKey: ByteArray): ByteArray =
        Ed25519PrivateKeyParameters(signingKey).generatePublicKey().encoded

    fun sign(signingKey: ByteArray, msg: ByteArray): ByteArray = Ed25519Signer().run {
        init(true, Ed25519PrivateKeyParameters(signingKey))
        update(msg, 0, msg.size)
        generateSignature()
    }

    /** False for a bad signature and for a key of the wrong length. */
    fun verify(signingPub: ByteArray, msg: ByteArray, sig: ByteArray): Boolean = try {
        Ed25519Signer().run {
            init(false, Ed25519PublicKeyParameters(signingPub))
            update(msg, 0, msg.size)
            verifySignature(sig)
        }
    } catch (_: IllegalArgumentException) { false }
}
