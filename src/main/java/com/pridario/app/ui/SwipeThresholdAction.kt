/*
 * Drag-end handler that decides whether a finished swipe counts and then returns the bubble to
 * rest. Because abs is used, swipes in either direction count. Drags are clamped to ±110, so a
 * threshold of 110 or more is never passed.
 */
package com.pridario.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import com.pridario.app.data.LocalMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.abs

internal class SwipeThresholdAction(
    private val swipe: Animatable<Float, AnimationVector1D>,
    private val thresholdPx: Float,
    private val msg: LocalMessage,
    private val vm: ChatViewModel,
    private val scope: CoroutineScope,
) : () -> Unit {
    override operator fun invoke() {
        // A swipe past the threshold on a live message starts a reply.
        if (abs(swipe.value) > thresholdPx && !msg.deleted) vm.setReply(msg)
        // The reset runs in every case; with offset -80 and threshold 60, the reply is set and the
        // bubble then springs to 0.
        scope.launch { swipeResetCoroutine(swipe) }
    }
}
