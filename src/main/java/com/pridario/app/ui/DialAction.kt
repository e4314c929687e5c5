/*
 * Dials a peer by title and passes an empty uid when peerUid is null.
 */
package com.pridario.app.ui

private class DialAction(
    private val vm: ChatViewModel,
    private val title: String,
    private val peerUid: String?,
) {
    operator fun invoke() {
        vm.dial(title, peerUid.orEmpty(), false)
    }
}
