/*
 * Bundles a session's peer identity, key strings, counters and skipped entries in one immutable
 * record; updates are made with copy(), which produces a new instance.
 */
package com.pridario.crypto

/**
 * Trailing fields have defaults, so callers may omit them.
 */
data class SessionState(
    val sessionId: String,
    val peerUid: String,
    val peerDevice: Long,
    val peerIdentityKey: String,
    val localIdentityPriv: String,
    val dhSelfPriv: String,
    val dhSelfPub: String,
    val dhPeerPub: String,
    val rootKey: String,
    val sendChain: String,
    val recvChain: String,
    val sendCount: Int,
    val recvCount: Int,
    val prevSendCount: Int,
    val skipped: List<SkippedKey> = emptyList(),
    val createdAt: Long = 0,
    val isInitiator: Boolean = false,
    val pendingEphemeral: String? = null,
    val pendingOneTimeKeyId: Long = 0L
)
