/*
 * Detects taps on a message; a long press runs ActionMsgAction, so the shared actionMsg state then
 * holds that message unless it is deleted.
 */
package com.pridario.app.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import com.pridario.app.data.LocalMessage

internal suspend fun PointerInputScope.actionMsgCoroutine(
    msg: LocalMessage,
    actionMsg: MutableState<LocalMessage?>,
) = detectTapGestures(onLongPress = ActionMsgAction(msg, actionMsg))
