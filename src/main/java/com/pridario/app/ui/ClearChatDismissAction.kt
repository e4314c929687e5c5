/*
 * Cancel button for the clear-chat dialog. It only writes false to the caller's shared flag and
 * leaves the conversation untouched.
 */
package com.pridario.app.ui

import X.rowSlot
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class ClearChatDismissAction(val clearChatConfirm: MutableState<Boolean>) {
    @Composable
    operator fun invoke() {
        TextButton(
            onClick = { clearChatConfirm.value = false },
            content = rowSlot(ChatComposableSingletons.INSTANCE.`getLambda_36$app_release`())
        )
    }
}
