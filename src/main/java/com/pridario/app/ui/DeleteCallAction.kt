/*
 * Offers one centered delete row for the entry in call. It shares the callMenu state with the cancel
 * action, which also clears it.
 */
package com.pridario.app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import com.pridario.app.data.MessageStore
import icons.deleteIcon

// Call menu content: closes the menu and removes the call entry from the conversation.
internal class DeleteCallAction(
    val vm: ChatViewModel,
    val call: MessageStore.CallEntry,
    val callMenu: MutableState<MessageStore.CallEntry?>
) {
    @Composable
    operator fun invoke() {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            ActionRow(deleteIcon(), "Удалить из переписки", true) {
                // The menu is cleared first, so it stops pointing at the entry being removed. Only
                // call.id reaches the view model.
                callMenu.value = null
                vm.deleteCall(call.id)
            }
        }
    }
}
