/*
 * Turns a confirm press into two effects on state the caller owns: the dialog flag and the view
 * model's conversation.
 */
package com.pridario.app.ui

import X.rowSlot
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

// Confirm button of the clear-chat dialog: closes the dialog, then clears the conversation.
internal class ClearChatConfirmDialog(val vm: ChatViewModel, val convId: String, val clearChatConfirm: MutableState<Boolean>) {
    @Composable
    operator fun invoke() {
        // Writing to the caller's MutableState recomposes every composable that reads it, now with
        // the flag off.
        TextButton(
            onClick = {
                clearChatConfirm.value = false
                vm.clearChat(convId)
            },
            content = rowSlot(ChatComposableSingletons.INSTANCE.`getLambda_35$app_release`())
        )
    }
}
