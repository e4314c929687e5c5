/*
 * Groups a list of server URLs with one username and password.
 */
package com.pridario.app.data

data class TurnCredentials(
    val urls: List<String>,
    val username: String,
    val password: String
)
