/*
 * Suspends while detecting taps on a pointer area; a long press runs CallMenuAction, which writes
 * that entry's call item into the menu state.
 */
package com.pridario.app.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import com.pridario.app.data.MessageStore

internal suspend fun PointerInputScope.callMenuCoroutine(
    item: TimedEntry,
    callMenu: MutableState<MessageStore.CallEntry?>,
) = detectTapGestures(onLongPress = CallMenuAction(item, callMenu))
