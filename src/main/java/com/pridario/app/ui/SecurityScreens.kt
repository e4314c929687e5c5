/*
 * Draws the app-lock gate, the two-step PIN creation dialog and the settings list as Compose
 * functions that keep their own remembered state. AppLockScreen reads the view model's biometric
 * flag, PIN check and bioTick stream. It calls onUnlocked on a correct PIN or a successful
 * biometric prompt, and counts wrong entries toward a timed lockout. PinSetupDialog collects a
 * four-digit code twice and passes it to onSave only when both entries match. SettingsScreen
 * draws SettingsScreenContent (built from the SectionHeader, SettingRow and SwitchRow helpers) and
 * the PIN, disable and logout dialogs it opens through the shared boolean flags.
 */
package com.pridario.app.ui

import androidx.biometric.BiometricPrompt
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import android.content.Context
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import com.pridario.app.service.MessagingService
import kotlinx.coroutines.delay
import X.rowSlot
import X.slot
import P.q_2
import androidx.compose.runtime.MutableState
import com.pridario.app.ui.theme.AppColors

/** Замок приложения: вход по пин-коду или биометрии. */
@Composable
fun AppLockScreen(vm: ChatViewModel, onUnlocked: () -> Unit) {
    // The biometric prompt needs this context to be a FragmentActivity; with any other context,
    // biometrics are skipped without a message.
    val ctx = LocalContext.current
    var pin by remember { mutableStateOf("") }
    var error by remember { mutableStateOf<String?>(null) }
    // Counts wrong codes since the last lockout or right code and resets to zero when a lockout
    // starts, so every lockout needs five fresh failures. Kept in the view model, so a rotation or
    // a new visit to this screen does not reset it.
    var attempts by vm.pinAttempts
    // An epoch-millisecond deadline; the starting value of 0 means no lockout, because any current
    // time is larger.
    var lockedUntil by vm.pinLockedUntil
    // The ticker below refreshes this value, so lockSec and the lock checks recompose while the
    // user is not typing.
    var now by remember { mutableStateOf(System.currentTimeMillis()) }
    val tick by vm.bioTick.collectAsState()

    // Stops the prompt from reopening while tick keeps the same value; only the biometric button
    // sets it back to false.
    var bioTried by remember { mutableStateOf(false) }
    val focus = remember { FocusRequester() }
    val kb = LocalSoftwareKeyboardController.current

    // Тикер замка: раз в полсекунды обновляет «сейчас».
    LaunchedEffect(Unit) { while (true) { now = System.currentTimeMillis(); delay(500) } }

    // Биометрию предлагаем один раз на каждое значение bioTick.
    LaunchedEffect(tick) {
        if (vm.biometricEnabled && !bioTried) {
            bioTried = true
            // The flag is already true when this cast fails, so the effect returns and biometrics
            // are not offered again until the flag is reset.
            val act = ctx as? FragmentActivity ?: return@LaunchedEffect
            val executor = ctx.mainExecutor
            val prompt = BiometricPrompt(act, executor, object : BiometricPrompt.AuthenticationCallback() {
                // Success calls onUnlocked directly on the main executor; this path never touches
                // attempts or lockedUntil.
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) = onUnlocked()
                // Every error, including a tap on the negative button, only shows the system's
                // message text; it does not count as a wrong attempt.
                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    error = errString.toString()
                }
            })
            // The builder requires negative-button text when device credentials are not allowed;
            // here that button sends the user back to PIN entry.
            val promptInfo = BiometricPrompt.PromptInfo.Builder()
                .setTitle("Pridario")
                .setNegativeButtonText("Пин-код")
                .build()
            prompt.authenticate(promptInfo)
        }
    }

    // Оставшиеся секунды блокировки.
    val lockSec = ((lockedUntil - now) / 1000).coerceAtLeast(0L)

    // Example: with attempts at 3, a wrong code raises it to 4 and reports one attempt left; the
    // next wrong code raises it to 5, sets lockedUntil 30 000 ms ahead, zeroes attempts and shows
    // the wait message.
    fun submit(code: String) {
        // Repeats the lockout check made in onValueChange, so a call during a lockout never
        // reaches checkPin.
        if (now < lockedUntil) return
        if (vm.checkPin(code)) { attempts = 0; onUnlocked(); return }
        // Неверный код — посчитать. На 5-й ошибке — блокировка на 30 секунд.
        attempts += 1
        // Clearing pin empties the dots, and the next four digits trigger a new submit.
        pin = ""
        if (attempts >= 5) {
            // Reads a fresh clock value instead of now, which can trail the real time by up to
            // half a second of ticker delay.
            lockedUntil = System.currentTimeMillis() + 30_000
            attempts = 0
            error = "Слишком много попыток. Подождите 30 секунд"
        } else {
            error = "Неверный код · осталось попыток: ${5 - attempts}"
        }
    }

    Box(
        Modifier.fillMaxSize().background(AppColors.Background).imePadding(),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            Modifier.padding(24.dp).widthIn(max = 360.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Icon(Icons.Filled.Lock, contentDescription = null, modifier = Modifier.size(40.dp), tint = AppColors.Accent)
            Spacer(Modifier.height(16.dp))
            Text("Введите пин-код", color = AppColors.TextPrimary, style = MaterialTheme.typography.titleLarge)
            Spacer(Modifier.height(6.dp))
            Text("Приложение закрыто", color = AppColors.TextMuted, fontSize = 12.sp)
            Spacer(Modifier.height(20.dp))

            // Четыре точки вместо поля: вводишь код, а не набираешь текст.
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // Dot i is filled when the entered PIN has more than i digits; for example, two
                // digits fill dots 0 and 1.
                repeat(4) { i ->
                    val filled = i < pin.length
                    // A filled dot gets the accent colour and no outline; an empty dot gets the
                    // alternate surface colour and a one-dp divider-coloured ring.
                    Box(
                        Modifier.size(14.dp).clip(CircleShape)
                            .background(if (filled) AppColors.Accent else AppColors.SurfaceAlt)
                            .then(if (filled) Modifier else Modifier.border(1.dp, AppColors.Divider, CircleShape)),
                    )
                }
            }
            // The one-dp-high field below keeps only digits, caps input at four and submits on the
            // fourth digit; each keystroke also clears error, so a failure message disappears once
            // typing resumes.
            Spacer(Modifier.height(18.dp))

            // Невидимое поле ввода — куда реально попадают цифры.
            BasicTextField(
                value = pin,
                onValueChange = {
                    if (now < lockedUntil) return@BasicTextField // замок блокирует ввод, а не только submit()
                    pin = it.filter(Char::isDigit).take(4); error = null; if (pin.length == 4) submit(pin)
                },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                modifier = Modifier.fillMaxWidth().height(1.dp).focusRequester(focus),
            )

            // Фокус и клавиатура — с небольшой задержкой после показа экрана.
            LaunchedEffect(Unit) {
                // kb can be null when no keyboard controller is available, and then only focus is
                // requested.
                delay(200)
                focus.requestFocus()
                kb?.show()
            }

            // A failed submit sets error after onValueChange has cleared it, so the message from
            // that attempt is the one shown.
            error?.let {
                Text(it, color = AppColors.Danger, fontSize = 13.sp, textAlign = TextAlign.Center)
            }
            // lockSec is the remaining lockout time cut down to whole seconds: 29 400 ms left
            // shows 29, and the final part-second shows nothing because it rounds to 0.
            if (lockSec > 0) {
                Spacer(Modifier.height(6.dp))
                Text("Повторить можно через ${lockSec}с", color = AppColors.TextSecondary, fontSize = 12.sp)
            }

            // The button sets bioTried back to false and calls setBiometric(true); the prompt
            // reopens only when bioTick emits a new value, because the effect above is keyed on
            // it.
            if (vm.biometricEnabled) {
                Spacer(Modifier.height(16.dp))
                TextButton(onClick = { bioTried = false; vm.setBiometric(true) }) {
                    Text("Войти по биометрии", color = AppColors.Accent, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                }
            }
        }
    }
}

/** Создание пин-кода с подтверждением. */
@Composable
fun PinSetupDialog(onSave: (String) -> Unit, onDismiss: () -> Unit) {
    // first holds the stage-0 code and second holds the confirmation; the input handler cuts both
    // to four digits.
    var first by remember { mutableStateOf("") }
    var second by remember { mutableStateOf("") }
    // stage controls which string the single text field edits, which title is shown and whether
    // the Далее button exists.
    var stage by remember { mutableStateOf(0) } // 0 — придумать, 1 — повторить
    var error by remember { mutableStateOf<String?>(null) }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            if (stage == 0) {
                // Далее moves on only when a full four-digit code is entered; shorter input is
                // ignored with no message. Stage 1 has no confirm button, because the fourth
                // matching digit saves the code.
                TextButton(onClick = { if (first.length == 4) { stage = 1; error = null } }) {
                    Text("Далее", color = AppColors.Accent)
                }
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("Отмена", color = AppColors.TextSecondary) }
        },
        title = { Text(if (stage == 0) "Придумайте пин-код" else "Повторите пин-код", color = AppColors.TextPrimary) },
        text = {
            Column {
                // When stage changes, the field's value switches from first to second, so the
                // confirmation field starts empty.
                val cur = if (stage == 0) first else second
                OutlinedTextField(
                    value = cur,
                    onValueChange = {
                        val v = it.filter(Char::isDigit).take(4)
                        if (stage == 0) first = v else second = v
                        error = null
                        if (stage == 1 && v.length == 4) {
                            // On a match, onSave receives the code and the caller decides whether
                            // to close the dialog. On a mismatch, for example 1234 then 1243, both
                            // codes are cleared and the dialog returns to stage 0 with an error.
                            if (v == first) onSave(first) else { error = "Коды не совпали — начните заново"; first = ""; second = ""; stage = 0 }
                        }
                    },
                    modifier = Modifier.fillMaxWidth(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                    singleLine = true,
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = AppColors.TextPrimary,
                        unfocusedTextColor = AppColors.TextPrimary,
                        focusedBorderColor = AppColors.Accent,
                        unfocusedBorderColor = AppColors.Divider,
                    ),
                )
                error?.let { Spacer(Modifier.height(8.dp)); Text(it, color = AppColors.Danger, fontSize = 12.sp) }
                Spacer(Modifier.height(8.dp))
                Text("Код понадобится при запуске приложения и при возврате в него из фона. Забыли — только переустановка, переписка пропадёт.", color = AppColors.TextMuted, fontSize = 11.sp)
                Spacer(Modifier.height(6.dp))
                Text("Не ставьте 0000, 1234 и дату рождения — такой код подбирают за минуту.", color = AppColors.TextMuted, fontSize = 11.sp)
            }
        },
        containerColor = AppColors.SurfaceAlt,
    )
}

// ---- Экран настроек. Список секций; палитра — в AppColors --------------

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(vm: ChatViewModel, onBack: () -> Unit) {
    // me is shown in the profile row.
    val me = vm.me.collectAsState()
    val ctx = LocalContext.current
    // Read once from MessagingService when the screen first composes; the switch updates this
    // remembered value.
    val hidePreview = remember { mutableStateOf(MessagingService.hidePreview(ctx)) }
    // These three flags open the dialogs that are composed after the Scaffold.
    val showLogout = remember { `SecurityScreensKt$Settings`.initialState() }
    val showPinSetup = remember { `SecurityScreensKt$Settings`.initialState() }
    val showPinOff = remember { `SecurityScreensKt$Settings`.initialState() }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Настройки") },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = AppColors.Header,
                    titleContentColor = AppColors.TextPrimary,
                    navigationIconContentColor = AppColors.TextPrimary,
                ),
            )
        },
        containerColor = AppColors.Background,
    ) { padding ->
        SettingsScreenContent(vm, ctx, showPinSetup, showPinOff, me, hidePreview, showLogout)(padding)
    }
    // Composed after the Scaffold, so the dialog appears above the settings list while the flag is
    // true.
    if (showPinSetup.value) {
        // onSave stores the PIN and then calls markUnlocked; the dialog closes only if pinEnabled
        // reads true afterwards, and otherwise stays open.
        PinSetupDialog(
            onSave = { pin ->
                vm.setPin(pin)
                `SecurityScreensKt$Passcode`.onSave(vm, showPinSetup)
            },
            onDismiss = { onClose(showPinSetup) },
        )
    }
    // Both buttons and a dismiss request clear showPinOff; "Выключить" also removes the PIN.
    val texts = SecuritySettingsContent.INSTANCE
    if (showPinOff.value) {
        AlertDialog(
            onDismissRequest = { onClose(showPinOff) },
            confirmButton = { TextButton(onClick = { onLock(vm, showPinOff) }, content = rowSlot(texts.disableButton)) },
            dismissButton = { TextButton(onClick = { onClose(showPinOff) }, content = rowSlot(texts.keepButton)) },
            title = slot(texts.disablePinTitle),
            text = slot(texts.pinWarningText),
            containerColor = AppColors.SurfaceAlt,
        )
    }
    // Both buttons and a dismiss request clear showLogout; "Выйти" also logs out.
    if (showLogout.value) {
        AlertDialog(
            onDismissRequest = { onClose(showLogout) },
            confirmButton = { TextButton(onClick = { `SecurityScreensKt$Data`.onConfirm(vm, showLogout) }, content = rowSlot(texts.logoutButton)) },
            dismissButton = { TextButton(onClick = { onClose(showLogout) }, content = rowSlot(texts.cancelLogoutButton)) },
            title = slot(texts.logoutTitle),
            text = slot(texts.keysNotice),
            containerColor = AppColors.SurfaceAlt,
        )
    }
}

/**
 * The extra top padding visually separates each section from the rows above it.
 */
@Composable internal fun SectionHeader(title: String) {
    Text(title, color = AppColors.Accent, fontSize = 14.sp, fontWeight = FontWeight.SemiBold,
        modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 22.dp, end = 16.dp, bottom = 10.dp))
}

/**
 * A click handler is attached only when enabled is true; danger takes priority over the enabled
 * colour choice; the weighted spacer pushes the optional subtitle to the right edge.
 */
@Composable internal fun SettingRow(title: String, enabled: Boolean = true, danger: Boolean = false, subtitle: String? = null, chevron: Boolean = false, value: String? = null, onClick: () -> Unit) {
    Column {
        Row(
            Modifier.fillMaxWidth().background(AppColors.Surface)
                .then(if (enabled) Modifier.clickable { onClick() } else Modifier)
                .padding(horizontal = 16.dp, vertical = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(title, color = if (danger) AppColors.Danger else if (enabled) AppColors.TextPrimary else AppColors.TextMuted, style = MaterialTheme.typography.titleMedium)
            Spacer(Modifier.weight(1f))
            subtitle?.let { Text(it, color = AppColors.TextMuted, fontSize = 11.sp) }
            value?.let { Text(it, color = AppColors.TextMuted, fontSize = 13.sp) }
            if (chevron) Icon(ChatIcons.ChevronRight, null, tint = AppColors.TextMuted, modifier = Modifier.size(18.dp))
        }
        // Each row ends with a half-dp divider, so consecutive rows read as one list.
        Divider(thickness = 0.5.dp, color = AppColors.Divider)
    }
}

/**
 * The weighted text column takes the remaining width, which keeps the switch at the right edge.
 * The optional hint sits between the text and the switch. When enabled is false, the title is
 * muted and the switch is disabled.
 */
@Composable
internal fun SwitchRow(title: String, subtitle: String, checked: Boolean, enabled: Boolean, hint: String? = null, onChange: (Boolean) -> Unit) {
    Column {
        Row(Modifier.fillMaxWidth().background(AppColors.Surface).padding(horizontal = 16.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(title, color = if (enabled) AppColors.TextPrimary else AppColors.TextMuted, style = MaterialTheme.typography.titleMedium)
                Text(subtitle, color = AppColors.TextMuted, fontSize = 12.sp)
            }
            Spacer(Modifier.width(12.dp))
            hint?.let {
                Text(it, color = AppColors.TextMuted, fontSize = 10.sp)
                Spacer(Modifier.width(8.dp))
            }
            // The checked state uses the accent track and a white thumb; the unchecked thumb and
            // track use fixed colour literals instead of AppColors entries.
            Switch(
                checked = checked,
                onCheckedChange = onChange,
                enabled = enabled,
                colors = SwitchDefaults.colors(
                    checkedThumbColor = Color.White,
                    checkedTrackColor = AppColors.Accent,
                    uncheckedThumbColor = Color(0xFFC8CACC),
                    uncheckedTrackColor = Color(0xFF3A3E44),
                ),
            )
        }
        // This divider matches the one in SettingRow, so switch rows and plain rows stack the same
        // way.
        Divider(thickness = 0.5.dp, color = AppColors.Divider)
    }
}

// ---- Под именами, которыми их зовут Java-обработчики (SwitchedIndexedTwoArgFunction и др.) ----

/** The lock screen as the compiled call draws it. */
fun unlockScreen(vm: ChatViewModel, onUnlocked: () -> Any?, changed: Int, composer: P.m_2, force: Int): Any =
    q_2(q_2.real(composer)).draw { AppLockScreen(vm) { onUnlocked() } }

/** The settings screen as the compiled call draws it. */
fun settingsScreen(vm: ChatViewModel, onBack: () -> Any?, changed: Int, composer: P.m_2, force: Int): Any =
    q_2(q_2.real(composer)).draw { SettingsScreen(vm) { onBack() } }

/** "Выключить" in the pin-off dialog: the PIN goes (and biometrics with it). */
fun onLock(vm: ChatViewModel, dialog: MutableState<*>): Any {
    @Suppress("UNCHECKED_CAST") (dialog as MutableState<Any?>).value = false
    return vm.setPin(null)
}

/** The settings' PIN dialog saved a code: it is stored, the app stays unlocked, and the dialog closes once the PIN is on. */
@Suppress("UNCHECKED_CAST")
fun savePinFromSettings(vm: ChatViewModel, showPinSetup: MutableState<*>, pin: String?): Any {
    vm.setPin(pin)
    vm.markUnlocked()
    if (vm.pinEnabled.value) (showPinSetup as MutableState<Any?>).value = false
    return Unit
}

/** PinSetupDialog's "Далее": a full four-digit code moves on to the repeat stage and clears the error. */
object `PinScreenKt$PinSetupDialog` {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun onNext(first: MutableState<*>, stage: MutableState<*>, error: MutableState<*>): Any {
        if ((first.value as String).length == 4) {
            (stage as MutableState<Any?>).value = 1
            (error as MutableState<Any?>).value = null
        }
        return Unit
    }
}

object `SecurityScreensKt$Data` {
    /** "Выйти" in the logout dialog: the account and the local history go. */
    @JvmStatic fun onConfirm(vm: ChatViewModel, dialog: MutableState<*>): Any {
        @Suppress("UNCHECKED_CAST") (dialog as MutableState<Any?>).value = false
        return vm.logout()
    }
}

/** A section's heading as the compiled call draws it (IndexedTwoArgFunction). */
fun lockedScreen(title: String, flags: Int, composer: P.m_2, changed: Int): Any = q_2(q_2.real(composer)).draw { SectionHeader(title) }

fun renderPinSetupDialog(onSave: (Any?) -> Any?, onDismiss: () -> Any?, flags: Int, composer: P.m_2, changed: Int): Any =
    q_2(q_2.real(composer)).draw { PinSetupDialog({ onSave(it) }, { onDismiss() }) }

/** Флаги диалогов настроек и замка. */
fun onOpen(dialog: MutableState<in Boolean>): Any = run { dialog.value = true }
fun onClose(dialog: MutableState<in Boolean>): Any = run { dialog.value = false }
fun onToggle(flag: MutableState<*>): Any = run { @Suppress("UNCHECKED_CAST") (flag as MutableState<Boolean>).value = flag.value != true }
fun runAction(action: () -> Any?): Any? = action()

object `SecurityScreensKt$Settings` {
    /** A dialog's flag: closed at first. */
    @JvmStatic fun initialState() = mutableStateOf(false)
    @JvmStatic fun onOpen(dialog: MutableState<in Boolean>): Any = com.pridario.app.ui.onOpen(dialog)
    @JvmStatic fun onClose(dialog: MutableState<in Boolean>): Any = com.pridario.app.ui.onClose(dialog)
    /** The PIN switch: on opens the setup dialog, off asks to confirm. */
    @JvmStatic fun onSwitchChange(pinDialog: MutableState<in Boolean>, pinOffConfirm: MutableState<in Boolean>, on: Boolean): Any =
        if (on) onOpen(pinDialog) else onOpen(pinOffConfirm)
    /** The "hide text in notifications" switch. */
    @JvmStatic fun onContextSwitchChange(context: Context, hidePreview: MutableState<in Boolean>, on: Boolean): Any {
        hidePreview.value = on
        return MessagingService.setHidePreview(context, on)
    }
    @JvmStatic fun clearMediaCache(context: Context): Any {
        java.io.File(context.cacheDir, "media").deleteRecursively()
        // Голосовые лежат отдельно от медиакэша.
        return java.io.File(context.cacheDir, "voice").deleteRecursively()
    }
}

object `SecurityScreensKt$Passcode` {
    /** The PIN is saved: the app counts as unlocked, and the dialog closes once the PIN is on. */
    @JvmStatic fun onSave(vm: ChatViewModel, dialog: MutableState<in Boolean>): Any {
        vm.markUnlocked()
        if (vm.pinEnabled.value) dialog.value = false
        return Unit
    }
}

/** The lock screen's biometric button: the prompt may open again. */
object `SecurityScreensKt$Lock` {
    @JvmStatic fun onClick(bioTried: MutableState<in Boolean>): Any = onClose(bioTried)
}

object `SecurityScreensKt$Info` {
    @JvmStatic fun onClick(dialog: MutableState<in Boolean>): Any = onOpen(dialog)
}
