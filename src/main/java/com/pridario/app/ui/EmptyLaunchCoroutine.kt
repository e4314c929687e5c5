/*
 * A suspend function with no body; calling it returns at once.
 */
package com.pridario.app.ui

internal suspend fun emptyLaunchCoroutine() {}
