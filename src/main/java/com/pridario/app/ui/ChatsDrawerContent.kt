/*
 * Fills the modal drawer with SideMenuSheet and turns its menu callbacks into two things: a
 * drawer-close coroutine on the caller's scope, and a write to one of the caller-owned dialog
 * flags.
 */
package com.pridario.app.ui

import androidx.compose.material3.DrawerState
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.pridario.app.ui.theme.AppColors

/**
 * me is read as me.value during composition, so a new me value recomposes the sheet.
 */
@Composable
internal fun ChatsDrawerContent(
    vm: ChatViewModel,
    drawer: DrawerState,
    scope: CoroutineScope,
    me: State<String?>,
    addContactOpen: MutableState<Boolean>,
    newChat: MutableState<Boolean>,
    settingsOpen: MutableState<Boolean>,
) {
    // launch returns at once, so each flag is set while the drawer is still closing; onClose
    // closes the drawer and sets no flag.
    ModalDrawerSheet(drawerContainerColor = AppColors.background) {
        // Each menu action closes the drawer first, then opens its dialog
        SideMenuSheet(
            vm = vm,
            me = me.value,
            onClose = { scope.launch { drawer.close() } },
            onNewChat = { scope.launch { drawer.close() }; newChat.value = true },
            onAddContact = { scope.launch { drawer.close() }; addContactOpen.value = true },
            onSettings = { scope.launch { drawer.close() }; settingsOpen.value = true },
        )
    }
}
