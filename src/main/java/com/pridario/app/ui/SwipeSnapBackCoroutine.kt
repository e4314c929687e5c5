/*
 * Springs the swipe offset back to zero; it is the same animation as the reset after a finished
 * drag.
 */
package com.pridario.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring

internal suspend fun swipeSnapBackCoroutine(swipe: Animatable<Float, AnimationVector1D>) {
    swipe.animateTo(0f, spring())
}
