/*
 * Long-press callback that stores the message in actionMsg unless it is deleted; for a deleted
 * message the earlier value stays.
 */
package com.pridario.app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import com.pridario.app.data.LocalMessage

internal class ActionMsgAction(
    private val msg: LocalMessage,
    private val actionMsg: MutableState<LocalMessage?>,
) : (Offset) -> Unit {
    override operator fun invoke(offset: Offset) {
        if (!msg.deleted) actionMsg.value = msg
    }
}
