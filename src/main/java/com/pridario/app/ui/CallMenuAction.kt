/*
 * Long-press callback that puts an entry's call item into the shared menu state.
 */
package com.pridario.app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import com.pridario.app.data.MessageStore

internal class CallMenuAction(
    private val item: TimedEntry,
    private val callMenu: MutableState<MessageStore.CallEntry?>,
) : (Offset) -> Unit {
    override operator fun invoke(offset: Offset) {
        // The cast throws if the entry is not a CallItem.
        callMenu.value = (item as CallItem).call
    }
}
