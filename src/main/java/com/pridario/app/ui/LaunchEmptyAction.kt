/*
 * Callable that launches a coroutine in the given scope, and that coroutine runs the empty
 * emptyLaunchCoroutine.
 */
package com.pridario.app.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class LaunchEmptyAction(
    private val scope: CoroutineScope,
) {
    operator fun invoke() {
        scope.launch {
            emptyLaunchCoroutine()
        }
    }
}
