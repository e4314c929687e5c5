/*
 * Holds one user match: uid, login and display name.
 */
package com.pridario.wire

data class UserHit(val uid: String, val login: String, val name: String)
