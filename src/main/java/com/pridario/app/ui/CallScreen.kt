/*
 * The call screen over the app: an incoming call (accept, decline), dialing and connecting, the
 * active call (timer, mute, speaker, hang up, the security code to compare) and the ended call
 * (redial, close).
 */
package com.pridario.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.CallEnd
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.MicOff
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pridario.app.data.CallInfo
import com.pridario.app.data.CallState
import com.pridario.app.ui.theme.AppColors
import kotlinx.coroutines.delay

/** Экран звонка [c]: входящий, дозвон, соединение, разговор или завершённый. */
@Composable
fun CallScreen(
    c: CallInfo,
    onAccept: () -> Unit,
    onDecline: () -> Unit,
    onHangup: () -> Unit,
    onMute: () -> Unit,
    onSpeaker: () -> Unit,
    onDismiss: () -> Unit,
    onVerify: () -> Unit,
    onRedial: () -> Unit,
) {
    val now = remember { callClockState() }
    val codeDialog = remember { codeDialogState() }
    LaunchedEffect(c.state) {
        while (c.state == CallState.Active) { now.value = System.currentTimeMillis(); delay(1000) }
    }
    // Ветки — по таблице CallStateMappings: Ringing 1, Dialing 2, Connecting 3, Active 4, Ended 5
    val branch = CallStateMappings.`$EnumSwitchMapping$0`[c.state.ordinal]
    Column(
        Modifier.fillMaxSize().background(AppColors.Background).padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.SpaceBetween,
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Spacer(Modifier.height(48.dp))
            Box(Modifier.size(96.dp).clip(CircleShape).drawBehind { drawAccentGradient(this) }, Alignment.Center) {
                Text(c.peerLogin.take(1).uppercase(), color = Color.White, fontSize = 40.sp)
            }
            Spacer(Modifier.height(16.dp))
            Text(c.peerLogin, color = AppColors.TextPrimary, fontSize = 24.sp)
            Text(
                when (branch) {
                    1 -> "Входящий звонок"
                    2 -> "Вызов…"
                    3 -> "Соединение…"
                    4 -> duration(c.durationSec(now.value))
                    else -> c.note + if (c.talkedSec > 0) " · " + duration(c.talkedSec) else ""
                },
                color = AppColors.TextSecondary,
            )
            if (c.relayOnly) Text("Только через реле", color = AppColors.TextMuted, fontSize = 12.sp)
            if (c.encrypted && c.securityCode.isNotEmpty() && branch != 5) {
                Spacer(Modifier.height(24.dp))
                Row(Modifier.clickable { codeDialog.value = true }, verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Filled.Lock, null, Modifier.size(16.dp), tint = AppColors.TextSecondary)
                    Spacer(Modifier.width(6.dp))
                    Text(c.securityCode, color = AppColors.TextPrimary, fontSize = 16.sp)
                }
                if (c.codeVerified) Row { X.rowSlot(ComposableSingletons.INSTANCE.`getLambda_1$app_release`())() }
            }
        }
        Row(Modifier.fillMaxWidth().padding(bottom = 32.dp), Arrangement.SpaceEvenly) {
            when (branch) {
                1 -> {
                    CallButton(Icons.Filled.CallEnd, "Отклонить", AppColors.Danger, onDecline)
                    CallButton(Icons.Filled.Call, "Принять", AppColors.Online, onAccept)
                }
                4 -> {
                    CallButton(if (c.muted) Icons.Filled.MicOff else Icons.Filled.Mic,
                        if (c.muted) "Микрофон выкл." else "Микрофон",
                        if (c.muted) AppColors.Accent else AppColors.SurfaceAlt, onMute)
                    CallButton(Icons.Filled.VolumeUp, if (c.speaker) "Динамик вкл." else "Динамик",
                        if (c.speaker) AppColors.Accent else AppColors.SurfaceAlt, onSpeaker)
                    CallButton(Icons.Filled.CallEnd, "Завершить", AppColors.Danger, onHangup)
                }
                5 -> {
                    CallButton(Icons.Filled.Call, "Перезвонить", AppColors.Online, onRedial)
                    CallButton(Icons.Filled.CallEnd, "Закрыть", AppColors.SurfaceAlt, onDismiss)
                }
                else -> CallButton(Icons.Filled.CallEnd, "Завершить", AppColors.Danger, onHangup)
            }
        }
    }
    if (codeDialog.value) AlertDialog(
        onDismissRequest = { closeCodeDialog(codeDialog) },
        title = { Text("Код сверки") },
        text = { Text("Сравните код с собеседником: ${c.securityCode}") },
        confirmButton = { TextButton({ onVerify(); closeCodeDialog(codeDialog) }) { Text("Коды совпали") } },
        dismissButton = { TextButton({ closeCodeDialog(codeDialog) }) { Text("Закрыть") } },
    )
}

@Composable
private fun CallButton(icon: ImageVector, label: String, color: Color, onClick: () -> Unit) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Button(onClick, Modifier.size(64.dp), shape = CircleShape, colors = ButtonDefaults.buttonColors(containerColor = color)) {
            Icon(icon, null, tint = Color.White)
        }
        Spacer(Modifier.height(6.dp))
        Text(label, color = AppColors.TextSecondary, fontSize = 12.sp)
    }
}

private fun duration(sec: Long) = "%d:%02d".format(sec / 60, sec % 60)

/** Фон аватара: акцентный градиент. */
fun drawAccentGradient(scope: DrawScope): Any = scope.drawRect(AppColors.accentGradient)

/** Текущее время для таймера разговора. */
@JvmName("initialState")
fun callClockState() = mutableStateOf(System.currentTimeMillis())

/** Показан ли диалог сверки кода. */
@JvmName("initialVisibility")
fun codeDialogState() = mutableStateOf(false)

/** Начальное значение для SwitchedDefaultSupplier, режим 2. */
@JvmName("initialSelection")
fun callSelectionState() = mutableStateOf(false)

@JvmName("onDismiss")
fun closeCodeDialog(state: MutableState<in Boolean>): Any = run { state.value = false }
