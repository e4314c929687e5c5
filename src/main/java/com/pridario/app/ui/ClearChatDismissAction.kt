/*
 * Cancel button for the clear-chat dialog. It only writes false to the caller's shared flag and
 * leaves the conversation untouched.
 */
package com.pridario.app.ui

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class ClearChatDismissAction(val clearChatConfirm: MutableState<Boolean>) {
    @Composable
    operator fun invoke() {
        TextButton(
            onClick = { clearChatConfirm.value = false },
            content = X.rowSlot(ChatComposableSingletons.lambda_36)
        )
    }
}
