/*
 * Shows one menu action for the chat held in contactMenu. Pressing it only sets contactMenu to
 * null, which closes the menu, and does no renaming itself.
 */
package com.pridario.app.ui

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.pridario.app.data.LocalChat

internal class ContactMenuContent(private val contactMenu: MutableState<LocalChat?>) {
    @Composable
    operator fun invoke() {
        val closeMenu = remember {
            { contactMenu.value = null }
        }
        TextButton(onClick = closeMenu) {
            Text("Переименовать контакт")
        }
    }
}
