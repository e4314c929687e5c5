/*
 * Builds the settings screen as one scrolling column. Switch states are read from view-model
 * flows, and changes go back through the view model's setters. The pin, pin-off and logout dialogs
 * are not drawn here. The screen only sets to true the MutableState flags the caller passes in,
 * and the caller shows the dialogs. The class keeps no state of its own: invoke is called during
 * composition with the scaffold padding, and everything is re-read on each recomposition.
 */
package com.pridario.app.ui

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pridario.app.ActionDispatcher
import com.pridario.app.service.MessagingService
import com.pridario.app.ui.theme.AppColors

/**
 * The MutableState parameters are shared with the caller, which owns the matching dialogs.
 * hidePreview is the only one both read and written here.
 */
class SettingsScreenContent(
    private val vm: ChatViewModel,
    private val context: Context,
    private val pinDialog: MutableState<Boolean>,
    private val pinOffConfirm: MutableState<Boolean>,
    private val me: State<String?>,
    private val hidePreview: MutableState<Boolean>,
    private val confirmLogout: MutableState<Boolean>
) {
 @Composable operator fun invoke(pad: PaddingValues) {
                val pe by vm.pinEnabled.collectAsState()
                val pinSub = if (pe) "Включён: спрашивается при запуске и при возврате из фона"
                             else "Четырёхзначный код при запуске приложения"
                // The padding is applied before verticalScroll, so the scrolled content stays
                // inside the caller's insets.
                Column(Modifier.fillMaxSize().padding(pad).verticalScroll(rememberScrollState())) {
                    SectionHeader("Безопасность")
                    // Flipping the switch never changes the pin setting directly. On opens the pin
                    // dialog and off opens a confirmation, so pe changes only once the view model
                    // updates pinEnabled.
                    SwitchRow("Пин-код", pinSub, pe, true,
                        onChange = { on -> if (on) pinDialog.value = true else pinOffConfirm.value = true })
                    // Any non-null error from the view model is shown right under the pin switch.
                    vm.error.collectAsState().value?.let {
                        Text(it, Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), color = AppColors.Danger, fontSize = 12.sp)
                    }
                    // This row appears only while the pin is on. It sets the same flag as enabling
                    // the pin, so both paths share one dialog.
                    if (pe) SettingRow("Изменить пин-код", chevron = true, onClick = { pinDialog.value = true })

                    SectionHeader("Пользователь")
                    val peerCard by vm.peerCard.collectAsState()
                    Row(
                        Modifier.fillMaxWidth().background(AppColors.Surface)
                            .clickable(onClick = ActionDispatcher(vm, 16)::invoke)
                            .padding(horizontal = 16.dp, vertical = 14.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // A null name falls back to "?" for the avatar and "—" for the title text.
                        Avatar(me.value ?: "?", size = 44.dp)
                        Spacer(Modifier.width(14.dp))
                        Column(Modifier.weight(1f)) {
                            Text(me.value ?: "—", color = AppColors.TextPrimary, style = MaterialTheme.typography.titleMedium)
                            Text("Мой профиль", fontSize = 12.sp, color = AppColors.TextMuted)
                        }
                        Icon(ChatIcons.ChevronRight, null, tint = AppColors.TextMuted,
                            modifier = Modifier.size(18.dp))
                    }
                    // Карточка профиля открывается поверх настроек; её
                    // состояние хранится в вью-модели.
                    peerCard?.let { card ->
                        PeerCardDialog(card, onClose = ActionDispatcher(vm, 17)::invoke)
                    }

                    SectionHeader("Уведомления")
                    val pn by vm.pushEnabled.collectAsState()
                    // Описание отличает выключенный переключатель от
                    // отсутствующего системного разрешения.
                    val systemOn = vm.systemNotificationsAllowed(context)
                    // pn is checked first, so a missing permission is reported only while the
                    // switch is on. For example, pn=true and systemOn=false gives the permission
                    // hint, while pn=false shows the "off" text whatever systemOn is.
                    val notifyDesc = when {
                        !pn -> "Выключены: сообщения и звонки не показываются"
                        !systemOn -> "Разрешение в системе не выдано — нажмите, чтобы включить"
                        else -> "Сообщения и звонки приходят в шторку"
                    }
                    // The lambda captures systemOn from this composition. Turning the switch on
                    // asks for permission only if it was missing at that moment; turning it off
                    // only stores the flag.
                    SwitchRow("Уведомления", notifyDesc, pn, true, onChange = { on ->
                        vm.setPushEnabled(on)
                        // При включении без системного разрешения сразу
                        // запрашиваем его.
                        if (on && !systemOn) vm.requestPushPermission(context)
                    })
                    val sound by vm.notifySound.collectAsState()
                    SwitchRow("Звук", "Звук при новом сообщении", sound, true, onChange = { on -> vm.setNotifySound(on) })
                    val vibrate by vm.notifyVibrate.collectAsState()
                    SwitchRow("Вибрация", "Короткая вибрация при новом сообщении", vibrate, true, onChange = { on -> vm.setNotifyVibrate(on) })
                    // The local state drives the switch, and MessagingService.setHidePreview
                    // stores the choice. Both are set together so the switch and the service
                    // agree.
                    SwitchRow("Скрывать текст в уведомлениях", "В шторке будет только «Новое сообщение» — без текста и имени", hidePreview.value, true, onChange = { on -> hidePreview.value = on; MessagingService.setHidePreview(context, on) })

                    val bioAvail = vm.biometricAvailable(context)
                    // bioTick is used only as a key for remember. Any change to it makes the
                    // biometric flag be read again.
                    val bioTick by vm.bioTick.collectAsState()
                    // Перечитываем флаг при смене счётчика или пин-кода.
                    val bioOn = remember(bioTick, pe) { vm.biometricEnabled }
                    // The switch is enabled only when both bioAvail and pe are true. The
                    // description picks the first missing condition: a device without a
                    // fingerprint shows the hardware message even if the pin is off.
                    SwitchRow("Вход по отпечатку",
                        when {
                            !bioAvail -> "На этом устройстве отпечаток не настроен"
                            !pe -> "Сначала включите пин-код"
                            else -> "Отпечаток вместо пин-кода"
                        },
                        bioOn, bioAvail && pe,
                        onChange = { on -> vm.setBiometric(on) })
                    // The relay-only flag is passed straight through to setRelayOnly; any effect
                    // on calls is outside this screen.
                    val rlo by vm.relayOnly.collectAsState()
                    SwitchRow("Звонки только через сервер",
                        "Прямых соединений нет: ваш IP и IP собеседника друг другу не видны. Чуть выше задержка.",
                        rlo, true, onChange = { on -> vm.setRelayOnly(on) })

                    SectionHeader("Внешний вид")
                    SettingRow("Тёмная тема", chevron = false, value = "всегда", onClick = {})

                    SectionHeader("Данные")
                    // Two separate subfolders of cacheDir are deleted. The return values are
                    // ignored, so the user gets no feedback either way.
                    SettingRow("Очистить кэш медиа", chevron = true, onClick = { SwitchedNoArgSupplier(2, context).invoke() })

                    SectionHeader("О программе")
                    Row(Modifier.fillMaxWidth().background(AppColors.Surface).padding(horizontal = 16.dp, vertical = 14.dp)) {
                        Text("Версия: 0.9.14", fontSize = 14.sp, color = AppColors.TextSecondary)
                    }
                    Row(Modifier.fillMaxWidth().background(AppColors.Surface).padding(horizontal = 16.dp, vertical = 14.dp)) {
                        Icon(ChatIcons.Lock, null, tint = AppColors.Accent,
                            modifier = Modifier.size(14.dp))
                        Spacer(Modifier.width(8.dp))
                        Text("Сквозное шифрование: X3DH + Double Ratchet", fontSize = 12.sp, color = AppColors.TextMuted)
                    }
                    Spacer(Modifier.height(8.dp))

                    // Logout only sets the confirmation flag; the actual logout depends on the
                    // dialog the caller shows.
                    SettingRow("Выйти", danger = true, onClick = { confirmLogout.value = true })
                    Spacer(Modifier.height(24.dp))
                }
            }

    /** The handlers ActionDispatcher calls (16, and any index past it). */
    companion object {
        /** «Мой профиль»: своя карточка. */
        @JvmStatic fun openMyCard(vm: ChatViewModel): Any = vm.openMyCard()
        @JvmStatic fun onDismiss(vm: ChatViewModel): Any = vm.closePeerCard()
        // The switches ValueDispatcher 7-10 names: sound, vibration, fingerprint, relay-only calls.
        @JvmStatic fun setNotifySound(vm: ChatViewModel, on: Boolean): Any = vm.setNotifySound(on)
        @JvmStatic fun setNotifyVibrate(vm: ChatViewModel, on: Boolean): Any = vm.setNotifyVibrate(on)
        @JvmStatic fun setBiometric(vm: ChatViewModel, on: Boolean): Any = vm.setBiometric(on)
        @JvmStatic fun setRelayOnly(vm: ChatViewModel, on: Boolean): Any = vm.setRelayOnly(on)
    }
}
