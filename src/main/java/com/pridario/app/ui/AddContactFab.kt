/*
 * Draws a round floating button that sets the shared addContactOpen flag to true when pressed.
 * Whatever reads that state reacts to the change.
 */
package com.pridario.app.ui

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import com.pridario.app.ui.theme.AppColors

internal class AddContactFab(private val addContactOpen: MutableState<Boolean>) {
    @Composable
    operator fun invoke() {
        // Because remember has no keys, the click lambda is created on first composition and then
        // reused on every recomposition.
        val invokeAddContact = remember {
            { addContactOpen.value = true }
        }
        FloatingActionButton(invokeAddContact, shape = CircleShape, containerColor = AppColors.accent, contentColor = Color.Black) {
            Icon(Icons.Default.Add, "Добавить контакт")
        }
    }
}
