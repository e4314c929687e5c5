/*
 * Wires horizontal drag detection for one message. A drag moves the shared swipe offset, a
 * cancelled drag springs it back, and a finished drag may set a reply before it resets. All three
 * handlers use the same Animatable and launch their animations in scope, because these drag
 * callbacks are not suspend functions.
 */
package com.pridario.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import com.pridario.app.data.LocalMessage
import kotlinx.coroutines.CoroutineScope

internal suspend fun PointerInputScope.swipeGestureCoroutine(
    swipe: Animatable<Float, AnimationVector1D>,
    thresholdPx: Float,
    msg: LocalMessage,
    vm: ChatViewModel,
    scope: CoroutineScope,
) {
    val onEnd = SwipeThresholdAction(swipe, thresholdPx, msg, vm, scope)
    val onCancel = SwipeSnapBackAction(scope, swipe)
    val onDrag = SwipeDragHandler(swipe, scope)

    // Keeps handling gestures for as long as this pointer input coroutine is alive.
    detectHorizontalDragGestures(
        onDragEnd = onEnd,
        onDragCancel = onCancel,
        onHorizontalDrag = onDrag,
    )
}
