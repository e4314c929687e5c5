/*
 * Byte helpers shared by the crypto and wire code: secure random bytes, concatenation, an unsigned
 * big-endian 32-bit read, lower-case hex and standard Base64 (with padding).
 */
package com.pridario.crypto

import java.security.SecureRandom
import java.util.Base64

object Bytes {
    private val rng = SecureRandom()

    fun random(n: Int): ByteArray = ByteArray(n).also { rng.nextBytes(it) }

    /** The first four bytes as an unsigned big-endian number: 00 00 01 02 gives 258. */
    fun readU32(b: ByteArray): Long =
        (0 until 4).fold(0L) { acc, i -> (acc shl 8) or (b[i].toLong() and 0xFF) }

    fun concat(vararg parts: ByteArray): ByteArray {
        val out = ByteArray(parts.sumOf { it.size })
        var off = 0
        for (p in parts) { p.copyInto(out, off); off += p.size }
        return out
    }

    fun toHex(b: ByteArray): String = b.joinToString("") { "%02x".format(it) }

    fun toB64(b: ByteArray): String = Base64.getEncoder().encodeToString(b)

    /** Throws IllegalArgumentException on text that is not Base64. */
    fun fromB64(s: String): ByteArray = Base64.getDecoder().decode(s)
}
