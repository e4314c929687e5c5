/*
 * Shows a verify button for a peer whose trust is known but unverified. Pressing it sets the flag
 * through the view model, then closes the dialog.
 */
package com.pridario.app.ui

import X.rowSlot
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

// Button that marks the peer as verified; only shown while the peer is not verified yet.
internal class VerifyPeerDialog(
    val trust: ChatViewModel.PeerTrust?,
    val vm: ChatViewModel,
    val peerUid: String,
    val onDismiss: () -> Unit
) {
    @Composable
    operator fun invoke() {
        // A null trust also hides the button, so a peer cannot be verified before trust data
        // exists.
        if (trust != null && !trust.verified) {
            TextButton(
                onClick = {
                    vm.setPeerVerified(peerUid, true)
                    onDismiss()
                },
                content = rowSlot(ChatComposableSingletons.INSTANCE.`getLambda_53$app_release`())
            )
        }
    }
}
