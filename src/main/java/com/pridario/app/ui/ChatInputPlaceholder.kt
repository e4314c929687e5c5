/*
 * Decorates the input field: while chatScreenTextState returns empty text for textDelegate, a
 * muted hint is emitted before inner. inner is emitted in every case, so the field itself is
 * always shown.
 */
package com.pridario.app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import M.N1_2
import com.pridario.app.ui.theme.AppColors

// Decoration of the message input: shows a hint while the text is empty.
internal class ChatInputPlaceholder(
    private val textDelegate: MutableState<String>,
) {
    @Composable
    fun invoke(inner: @Composable () -> Unit) {
        if (chatScreenTextState(textDelegate).isEmpty()) {
            Text(
                text = "Сообщение...",
                color = AppColors.textMuted,
                style = N1_2.a.current.j,
            )
        }
        inner()
    }
}
