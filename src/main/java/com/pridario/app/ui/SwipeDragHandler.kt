/*
 * Drag handler that turns each horizontal movement into a new target offset and hands it to a
 * launched clamp-and-snap. Each event reads the current value. For example, with value 100 and
 * drag 30 the target is 116.5, which is clamped to 110.
 */
package com.pridario.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SwipeDragHandler(
    private val swipe: Animatable<Float, AnimationVector1D>,
    private val scope: CoroutineScope,
) : (PointerInputChange, Float) -> Unit {
    override operator fun invoke(change: PointerInputChange, dragAmount: Float) {
        // The bubble follows the finger at a damped rate.
        val next = swipe.value + dragAmount * 0.55f
        // snapTo suspends, so it runs in a launched coroutine.
        scope.launch { swipeClampCoroutine(swipe, next) }
    }
}
