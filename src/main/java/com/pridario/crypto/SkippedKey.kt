/*
 * Pairs a key string with a public-key string and index n.
 */
package com.pridario.crypto

data class SkippedKey(
    val dhPub: String,
    val n: Int,
    val key: String
)
