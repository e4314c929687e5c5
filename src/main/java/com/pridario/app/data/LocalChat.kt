/*
 * Immutable summary of one conversation; peerUid may be null.
 */
package com.pridario.app.data

data class LocalChat(
    val conv: String,
    val title: String,
    val peerUid: String?,
    val lastText: String,
    val unread: Int,
    val updatedAt: Long,
)
