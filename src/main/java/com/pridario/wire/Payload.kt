/*
 * Builds the plaintext message payloads that get encrypted, each a JSON object turned into bytes
 * with Kotlin's default UTF-8 encoding. Every object carries a ty field naming its kind, and the
 * other fields depend on that kind.
 */
package com.pridario.wire

import com.pridario.crypto.Bytes
import com.pridario.crypto.MiniJson

/** Helpers to build encrypted message payloads as JSON bytes. */
object Payload {
    /**
     * Zero defaults are still written, so reply_to, sent_at and ttl appear as 0 rather than being
     * left out.
     */
    fun text(body: String, replyTo: Long = 0L, sentAt: Long = 0L, ttlSec: Long = 0L): ByteArray =
        MiniJson.write(mapOf("ty" to "text", "body" to body, "reply_to" to replyTo, "sent_at" to sentAt, "ttl" to ttlSec)).toByteArray()

    fun typing(on: Boolean): ByteArray =
        MiniJson.write(mapOf("ty" to "typing", "on" to on)).toByteArray()

    /**
     * The caller's kind string goes straight into ty, so the receipt type is chosen outside this
     * helper, and seq carries upToSeq.
     */
    fun receipt(kind: String, upToSeq: Long, sentAt: Long = 0L): ByteArray =
        MiniJson.write(mapOf("ty" to kind, "seq" to upToSeq, "sent_at" to sentAt)).toByteArray()

    fun delete(seq: Long, sentAt: Long = 0L): ByteArray =
        MiniJson.write(mapOf("ty" to "delete", "seq" to seq, "sent_at" to sentAt)).toByteArray()

    /**
     * Edit and delete refer to an earlier message by its seq.
     */
    fun edit(seq: Long, body: String, sentAt: Long = 0L): ByteArray =
        MiniJson.write(mapOf("ty" to "edit", "seq" to seq, "body" to body, "sent_at" to sentAt)).toByteArray()

    fun clear(sentAt: Long = 0L): ByteArray =
        MiniJson.write(mapOf("ty" to "clear", "sent_at" to sentAt)).toByteArray()

    /**
     * A media message body: the attachment's file [key] and [nonce] are carried
     * *inside the encrypted payload*.
     */
    fun media(
        kind: String, attachId: String, key: ByteArray, nonce: ByteArray,
        name: String, mime: String, size: Long,
        width: Int = 0, height: Int = 0, durationMs: Long = 0L, orientation: Int = 0,
    ): ByteArray =
        MiniJson.write(mapOf(
            "ty" to kind, "id" to attachId, "k" to Bytes.toB64(key), "n" to Bytes.toB64(nonce),
            "name" to name, "mime" to mime, "size" to size, "w" to width.toLong(), "h" to height.toLong(),
            "dur" to durationMs, "o" to orientation.toLong(),
        )).toByteArray()
}
