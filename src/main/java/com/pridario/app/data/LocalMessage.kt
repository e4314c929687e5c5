package com.pridario.app.data

data class LocalMessage(
    val seq: Long,
    val sender: String,
    val outgoing: Boolean,
    val body: String,
    val kind: String,
    /** JSON вложения для медиа; иначе null. */
    val attachId: String?,
    val createdAt: Long,
    val status: String,
    /** Момент самоуничтожения (мс) или 0 — не исчезает. */
    val expiresAt: Long = 0,
    /** seq цитируемого сообщения или 0 — обычное. */
    val replyTo: Long = 0,
    val deleted: Boolean = false,
    val editedAt: Long = 0,
) {
    fun isExpired(now: Long = System.currentTimeMillis()): Boolean = expiresAt > 0 && expiresAt <= now
    fun remainingMs(now: Long = System.currentTimeMillis()): Long = if (expiresAt <= 0) 0 else (expiresAt - now).coerceAtLeast(0)
}
