/*
 * Renders a two-row contact menu for one chat, with an info row and a delete row. Each row's
 * handler first clears the shared contactMenu state, which the caller uses to show the menu, and
 * then passes the chat to the view model.
 */
package com.pridario.app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.pridario.app.data.LocalChat
import icons.ChatIcons

@Composable
fun ContactMenuContent2(vm: ChatViewModel, chat: LocalChat, contactMenu: MutableState<LocalChat?>) {
    Column {
        // onClick gets a closure over vm, chat and contactMenu, so nothing runs during
        // composition.
        ActionRowPublic(Icons.Filled.Person, "Информация", false, onClick = { openChatAction(vm, chat, contactMenu) })
        ActionRowPublic(ChatIcons.delete(), "Удалить контакт", true, onClick = { deleteContactAction(vm, chat, contactMenu) })
    }
}

// Closes the contact menu before opening the chat card.
private fun openChatAction(vm: ChatViewModel, chat: LocalChat, contactMenu: MutableState<LocalChat?>) {
    contactMenu.value = null
    vm.openChatCard(chat)
}

// Closes the contact menu before deleting the contact's conversation.
private fun deleteContactAction(vm: ChatViewModel, chat: LocalChat, contactMenu: MutableState<LocalChat?>) {
    contactMenu.value = null
    vm.deleteContact(chat.conv)
}
