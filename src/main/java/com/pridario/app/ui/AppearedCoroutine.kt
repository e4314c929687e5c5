/*
 * Coroutine body that sets the shared appeared flag to true once it runs.
 */
package com.pridario.app.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.appearedCoroutine(
    appeared: MutableState<Boolean>,
) {
    appeared.value = true
}
