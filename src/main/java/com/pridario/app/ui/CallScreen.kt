/*
 * The call screen over the app: an incoming call (accept, decline), dialing and connecting, the
 * active call (timer, mute, speaker, hang up, the security code to compare) and the ended call
 * (redial, close); and the call row of a chat's feed.
 */
package com.pridario.app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.drawscope.DrawScope
import com.pridario.app.ui.theme.AppColors

/** Фон аватара: акцентный градиент. */
fun drawAccentGradient(scope: DrawScope): Any = scope.drawRect(AppColors.accentGradient)

/** Текущее время для таймера разговора. */
@JvmName("initialState")
fun callClockState() = mutableStateOf(System.currentTimeMillis())

/** Показан ли диалог сверки кода. */
@JvmName("initialVisibility")
fun codeDialogState() = mutableStateOf(false)

@JvmName("onDismiss")
fun closeCodeDialog(state: MutableState<in Boolean>): Any = run { state.value = false }
