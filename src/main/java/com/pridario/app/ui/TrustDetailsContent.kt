/*
 * Lays out the trust dialog's buttons in one row. An unverify button appears only for a known,
 * verified peer and sits before a close button that is always present.
 */
package com.pridario.app.ui

import X.rowSlot
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

// Dismiss buttons of the trust dialog: an optional "unverify" button and a close button.
internal class TrustDetailsContent(
    val trust: ChatViewModel.PeerTrust?,
    val vm: ChatViewModel,
    val peerUid: String,
    val onDismiss: () -> Unit
) {
    @Composable
    operator fun invoke() {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A null trust counts as not verified, so only the close button shows.
            if (trust != null && trust.verified) {
                // The view model is told to drop the flag before onDismiss runs.
                TextButton(
                    onClick = {
                        vm.setPeerVerified(peerUid, false)
                        onDismiss()
                    },
                    content = rowSlot(ChatComposableSingletons.INSTANCE.`getLambda_54$app_release`())
                )
            }
            TextButton(onClick = onDismiss, content = rowSlot(ChatComposableSingletons.INSTANCE.`getLambda_55$app_release`()))
        }
    }
}
