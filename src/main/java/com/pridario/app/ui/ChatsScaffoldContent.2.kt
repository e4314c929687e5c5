/*
 * Builds the chat list screen as a Material 3 Scaffold and routes shared state holders into the
 * top bar, the add-contact button and the list body. The same addContactOpen state reaches both
 * the button and the list's empty state, so either can set it.
 */
package com.pridario.app.ui

import androidx.compose.material3.DrawerState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.pridario.app.data.LocalChat
import com.pridario.app.ui.theme.AppColors

internal class ChatsScaffoldContent(
    private val searchOpen: MutableState<Boolean>,
    private val query: MutableState<String>,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val drawer: DrawerState,
    private val addContactOpen: MutableState<Boolean>,
    private val shown: List<LocalChat>,
    private val onOpen: (LocalChat) -> Unit,
    private val contactMenu: MutableState<LocalChat?>,
) {
    @Composable
    operator fun invoke() {
        // The Scaffold's inner padding pad is passed to the list so that rows and the empty state
        // start below the top bar.
        Scaffold(
            topBar = { ChatsTopBar(searchOpen, query, scope, drawer) },
            floatingActionButton = { AddContactFab(addContactOpen)() },
            containerColor = AppColors.background,
        ) { pad ->
            ChatListContent(pad, shown, onOpen, query, addContactOpen, contactMenu)()
        }
    }
}
