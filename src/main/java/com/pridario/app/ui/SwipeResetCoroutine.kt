/*
 * Animates the swipe offset back to zero with a default spring and suspends until it settles or is
 * interrupted.
 */
package com.pridario.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring

internal suspend fun swipeResetCoroutine(swipe: Animatable<Float, AnimationVector1D>) {
    swipe.animateTo(0f, spring())
}
