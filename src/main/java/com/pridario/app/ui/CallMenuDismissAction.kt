/*
 * Cancel button for the call menu. Setting the caller's selected-call state to null closes the
 * menu without changing any call entry.
 */
package com.pridario.app.ui

import X.rowSlot
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.pridario.app.data.MessageStore

internal class CallMenuDismissAction(val callMenu: MutableState<MessageStore.CallEntry?>) {
    @Composable
    operator fun invoke() {
        TextButton(
            onClick = { callMenu.value = null },
            content = rowSlot(ChatComposableSingletons.INSTANCE.`getLambda_39$app_release`())
        )
    }
}
