/*
 * Drag-cancel handler that launches the spring back to zero in the given scope, because the cancel
 * callback cannot suspend.
 */
package com.pridario.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SwipeSnapBackAction(
    private val scope: CoroutineScope,
    private val swipe: Animatable<Float, AnimationVector1D>,
) : () -> Unit {
    override operator fun invoke() {
        scope.launch { swipeSnapBackCoroutine(swipe) }
    }
}
