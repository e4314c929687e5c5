/*
 * Serialises one session message to versioned JSON and parses it back. The message holds the
 * sender's identity and signing keys, an optional ephemeral key, the prekey ids, the ratchet
 * header and the sealed ciphertext. Binary fields travel as Base64.
 */
package com.pridario.wire

import com.pridario.crypto.Bytes
import com.pridario.crypto.DoubleRatchet
import com.pridario.crypto.MiniJson

/**
 * Wire envelope carrying a Double Ratchet header and sealed payload, serialised as JSON.
 */
data class Envelope(
    val type: String,
    val sessionId: String,
    val identityKey: ByteArray,
    val signingKey: ByteArray,
    val ephemeralKey: ByteArray?,
    val oneTimeKeyId: Long,
    val signedPreKeyId: Long,
    val header: DoubleRatchet.Header,
    val sealed: ByteArray,
) {
    /**
     * The header codec yields JSON text, which is parsed here so the header nests as an object
     * rather than a quoted string.
     */
    fun toJson(): String = MiniJson.write(mapOf(
        "v" to 1L,
        "t" to type,
        "sid" to sessionId,
        "ik" to Bytes.toB64(identityKey),
        "sk" to Bytes.toB64(signingKey),
        "ek" to ephemeralKey?.let { Bytes.toB64(it) },
        "otk" to oneTimeKeyId,
        "spk" to signedPreKeyId,
        "h" to MiniJson.parseObject(DoubleRatchet.encodeHeader(header)),
        "c" to Bytes.toB64(sealed),
    ))

    companion object {
        fun parse(json: String): Envelope {
            val o = MiniJson.parseObject(json)
            // A missing v counts as version 1, and any other version is rejected.
            val v = MiniJson.numOr(o, "v", 1)
            require(v == 1L) { "unsupported envelope version $v" }
            // An absent or empty ek means no ephemeral key. The nested h object is written back to
            // text because decodeHeader takes a string.
            return Envelope(
                type = MiniJson.str(o, "t"),
                sessionId = MiniJson.str(o, "sid"),
                identityKey = Bytes.fromB64(MiniJson.str(o, "ik")),
                signingKey = Bytes.fromB64(MiniJson.strOr(o, "sk", "")),
                ephemeralKey = MiniJson.strOr(o, "ek", "").takeIf { it.isNotEmpty() }?.let { Bytes.fromB64(it) },
                oneTimeKeyId = MiniJson.numOr(o, "otk", 0),
                signedPreKeyId = MiniJson.numOr(o, "spk", 0),
                header = DoubleRatchet.decodeHeader(MiniJson.write(MiniJson.obj(o, "h"))),
                sealed = Bytes.fromB64(MiniJson.str(o, "c")),
            )
        }
    }
}
