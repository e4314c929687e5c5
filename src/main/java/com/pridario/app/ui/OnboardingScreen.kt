/*
 * The first screen, shown while there is no account: register on one's own server or log in to it. The fields
 * are the server address, login and password, and for registering also the invite code and a display name;
 * their labels and hints are the prepared texts of ChatComposableSingletons (lambda_1-7). The button hands the
 * fields to vm.register or vm.login and stays disabled while a request runs; the view model's error (the
 * server's refusal put in words) is shown under the fields.
 */
package com.pridario.app.ui

import X.slot
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pridario.app.ui.theme.AppColors

/** Вход и регистрация. */
@Composable
fun OnboardingScreen(vm: ChatViewModel) {
    val busy by vm.busy.collectAsState()
    val error by vm.error.collectAsState()
    val texts = ChatComposableSingletons.INSTANCE
    var mode by remember { mutableStateOf(REGISTER) }
    // Поля; их правят обработчики, которые зовёт и Java (SwitchedStringFunction).
    val server = remember { mutableStateOf("") }
    val login = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val invite = remember { mutableStateOf("") }
    val name = remember { mutableStateOf("") }
    val register = mode == REGISTER

    Column(
        Modifier.fillMaxSize().background(AppColors.Background).verticalScroll(rememberScrollState()).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text("Pridario", color = AppColors.TextPrimary, style = MaterialTheme.typography.headlineMedium)
        // A switch of mode drops the old error, which belonged to the other form.
        SegmentedRow(mode) { mode = it; vm.clearError() }
        Field(server.value, { onServerChange(server, it) }, slot(texts.`getLambda_1$app_release`()), placeholder = slot(texts.`getLambda_2$app_release`()))
        Field(login.value, { onLoginChange(login, it) }, slot(texts.`getLambda_3$app_release`()), hint = if (register) slot(texts.`getLambda_4$app_release`()) else null)
        Field(password.value, { onPasswordChange(password, it) }, slot(texts.`getLambda_5$app_release`()), secret = true,
            hint = if (register) slot(texts.`getLambda_6$app_release`()) else null)
        if (register) {
            Field(invite.value, { onCodeChange(invite, it) }, { Text("Код приглашения") })
            Field(name.value, { onNameChange(name, it) }, slot(texts.`getLambda_7$app_release`()))
        }
        error?.let { Text(it, color = AppColors.Danger, fontSize = 13.sp) }
        Button(
            onClick = {
                if (register) vm.register(server.value, login.value.trim(), password.value, invite.value.trim(), name.value.trim())
                else vm.login(server.value, login.value.trim(), password.value)
            },
            enabled = !busy && server.value.isNotBlank() && login.value.isNotBlank() && password.value.isNotEmpty(),
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = AppColors.Accent, contentColor = Color.Black),
        ) {
            Text(if (register) "Зарегистрироваться" else "Войти", fontWeight = FontWeight.SemiBold)
        }
    }
}

private const val REGISTER = "Регистрация"

/** Переключатель «Регистрация | Вход»: выбранный вариант — акцентным цветом. */
@Composable
fun SegmentedRow(selected: String, onSelect: (String) -> Unit) {
    Row(Modifier.fillMaxWidth()) {
        for (option in listOf(REGISTER, "Вход")) {
            TextButton(onClick = { onSelect(option) }, modifier = Modifier.weight(1f)) {
                Text(option, color = if (option == selected) AppColors.Accent else AppColors.TextMuted,
                    fontWeight = if (option == selected) FontWeight.SemiBold else FontWeight.Normal)
            }
        }
    }
}

@Composable
private fun Field(
    value: String,
    onChange: (String) -> Unit,
    label: @Composable () -> Unit,
    placeholder: (@Composable () -> Unit)? = null,
    hint: (@Composable () -> Unit)? = null,
    secret: Boolean = false,
) {
    OutlinedTextField(
        value = value,
        onValueChange = onChange,
        label = label,
        placeholder = placeholder,
        supportingText = hint,
        singleLine = true,
        visualTransformation = if (secret) PasswordVisualTransformation() else VisualTransformation.None,
        keyboardOptions = KeyboardOptions(keyboardType = if (secret) KeyboardType.Password else KeyboardType.Text),
        modifier = Modifier.fillMaxWidth(),
        colors = appFieldColors(),
    )
}
