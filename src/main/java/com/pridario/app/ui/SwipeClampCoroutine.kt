/*
 * Jumps the offset to the target with no animation, kept within 110 either way.
 */
package com.pridario.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

internal suspend fun swipeClampCoroutine(swipe: Animatable<Float, AnimationVector1D>, next: Float) {
    swipe.snapTo(next.coerceIn(-110f, 110f))
}
