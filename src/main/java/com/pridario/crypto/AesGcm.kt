/*
 * AES-256-GCM with a 12-byte nonce and a 128-bit tag. The sealed output is nonce || ciphertext ||
 * tag, so open needs only the key and the associated data.
 */
package com.pridario.crypto

import org.bouncycastle.crypto.engines.AESEngine
import org.bouncycastle.crypto.modes.GCMBlockCipher
import org.bouncycastle.crypto.params.AEADParameters
import org.bouncycastle.crypto.params.KeyParameter

object AesGcm {
    private const val NONCE = 12

    /** Without a [nonce] a random one is used. */
    fun seal(key: ByteArray, plaintext: ByteArray, aad: ByteArray, nonce: ByteArray = Bytes.random(NONCE)): ByteArray =
        Bytes.concat(nonce, gcm(true, key, nonce, aad, plaintext))

    /** Throws when the blob is too short or its tag does not verify (wrong key, AAD or data). */
    fun open(key: ByteArray, blob: ByteArray, aad: ByteArray): ByteArray {
        require(blob.size >= NONCE + 16) { "sealed data too short" }
        return gcm(false, key, blob.copyOfRange(0, NONCE), aad, blob.copyOfRange(NONCE, blob.size))
    }

    private fun gcm(encrypt: Boolean, key: ByteArray, nonce: ByteArray, aad: ByteArray, input: ByteArray): ByteArray {
        val c = GCMBlockCipher.newInstance(AESEngine.newInstance())
        c.init(encrypt, AEADParameters(KeyParameter(key), 128, nonce, aad))
        val out = ByteArray(c.getOutputSize(input.size))
        val n = c.processBytes(input, 0, input.size, out, 0)
        c.doFinal(out, n)
        return out
    }
}
