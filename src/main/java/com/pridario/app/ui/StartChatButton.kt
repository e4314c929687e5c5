/*
 * A button that starts a chat with peer through the view model and forwards the three reported
 * values to onOpen.
 */
package com.pridario.app.ui

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

@Composable
fun StartChatButton(busy: Boolean, peer: String, vm: ChatViewModel, onOpen: (String, String, String) -> Unit) {
  TextButton(onClick = { vm.startChat(peer) { conv, title, uid -> onOpen(conv, title, uid) } }, enabled = !busy && peer.isNotEmpty(), content = StartChatLabel)
}
