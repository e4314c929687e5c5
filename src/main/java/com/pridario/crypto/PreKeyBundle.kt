/*
 * One peer device's published keys as fetched from the server. oneTimeKey is null (and
 * oneTimeKeyId 0) when the server had none left.
 */
package com.pridario.crypto

data class PreKeyBundle(
    val uid: String,
    val deviceId: Long,
    val registrationId: Long,
    val identityKey: ByteArray,
    val signingKey: ByteArray,
    val signedPreKey: ByteArray,
    val signedPreKeyId: Long,
    val signedPreKeySig: ByteArray,
    val oneTimeKeyId: Long,
    val oneTimeKey: ByteArray?,
)
