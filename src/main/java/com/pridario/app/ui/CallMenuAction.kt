/*
 * Long-press callback that puts an entry's call item into the shared menu state.
 */
package com.pridario.app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

internal class CallMenuAction(
    private val item: TimedEntry,
    private val callMenu: MutableState<CallItem?>,
) : (Offset) -> Unit {
    override operator fun invoke(offset: Offset) {
        // The cast throws if the entry is not a CallItem.
        callMenu.value = (item as CallItem).c
    }
}
