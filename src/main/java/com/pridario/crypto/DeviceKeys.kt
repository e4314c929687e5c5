/*
 * This device's X3DH key material: the X25519 identity pair, the Ed25519 signing pair, and the
 * signed prekey pair with its id and signature.
 */
package com.pridario.crypto

data class DeviceKeys(
    val identityPriv: ByteArray,
    val identityPub: ByteArray,
    val signingKey: ByteArray,
    val signingPub: ByteArray,
    val registrationId: Long,
    val signedPreKeyPriv: ByteArray,
    val signedPreKeyPub: ByteArray,
    val signedPreKeyId: Long,
    val signedPreKeySig: ByteArray,
)
