/*
 * Navigation state of ChatViewModel: onboarding (no account), the chat list, or one open chat.
 */
package com.pridario.app.ui

/** Экран, который сейчас показывает приложение. */
sealed interface Screen : ScreenState {
    data object Onboarding : Screen
    data object Chats : Screen
    data class ChatScreen(val convId: String, val title: String, val peerUid: String?) : Screen
}
