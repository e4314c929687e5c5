/*
 * Shows an empty state when no chats are shown, and otherwise a lazy list of chat rows. Each row
 * fades and slides in after a delay that grows with its position. Rows are keyed by chat.conv, so
 * their state follows the chat rather than its position. Small function classes take the place of
 * lambdas for item keys, content types and click handlers.
 */
package com.pridario.app.ui

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import com.pridario.app.data.LocalChat
import kotlinx.coroutines.delay

/**
 * Click handler bound to one chat. ChatRowItem remembers it keyed on onOpen and chat.
 */
private class OpenChatAction(private val onOpen: (LocalChat) -> Unit, private val chat: LocalChat) : () -> Unit {
    override operator fun invoke() {
        onOpen(chat)
    }
}

/**
 * Publishes this chat through contactMenu. ContactMenuContent resets the value to null.
 */
private class ContactMenuAction(private val chat: LocalChat, private val contactMenu: MutableState<LocalChat?>) : () -> Unit {
    override operator fun invoke() {
        contactMenu.value = chat
    }
}

// Staggers row appearance by list position, capped after the first rows.
private class ShownRowDelay(private val index: Int, private val shownRow: MutableState<Boolean>) {
    suspend fun run() {
        // The position is capped at 8. For example, index 3 waits 105 ms, and index 8 and every
        // later row wait 280 ms.
        delay((if (index > 8) 8 else index) * 35L)
        shownRow.value = true
    }
}

private class ItemKeyFunction(private val key: (Int, LocalChat) -> Any, private val items: List<LocalChat>) : (Int) -> Any {
    /**
     * LazyColumn requires unique keys, so conv values must not repeat within shown.
     */
    override operator fun invoke(index: Int): Any = key(index, items[index])
}

// All rows share the same (null) content type.
private class ItemTypeFunction(private val items: List<LocalChat>) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}

private class ChatRowItem(private val items: List<LocalChat>, private val onOpen: (LocalChat) -> Unit, private val contactMenu: MutableState<LocalChat?>) {
    @Composable
    operator fun invoke(index: Int) {
        val chat = items[index]
        // The flag is keyed on conv. A chat with a new conv starts hidden again and replays its
        // entrance, while the same conv keeps its shown state.
        val shownRow = remember(chat.conv) { mutableStateOf(false) }
        LaunchedEffect(chat.conv) {
            ShownRowDelay(index, shownRow).run()
        }
        // A damping ratio of 1 gives critical damping, so alpha rises toward 1 without
        // overshooting.
        val rowAlpha by animateFloatAsState(targetValue = if (shownRow.value) 1f else 0f, animationSpec = spring(dampingRatio = 1f, stiffness = 400f), label = "rowAppear")
        // The offset shrinks as alpha grows. For example, alpha 0.5 gives translationY 9, and
        // alpha 1 gives 0.
        Box(Modifier.graphicsLayer(alpha = rowAlpha, translationY = (1f - rowAlpha) * 18f)) {
            val openChat = remember(onOpen, chat) { OpenChatAction(onOpen, chat) }
            val openMenu = remember(chat) { ContactMenuAction(chat, contactMenu) }
            ContactRow(chat, openChat, openMenu)
        }
    }
}

internal class ChatListContent(
    private val pad: PaddingValues,
    private val shown: List<LocalChat>,
    private val onOpen: (LocalChat) -> Unit,
    private val query: MutableState<String>,
    private val addContactOpen: MutableState<Boolean>,
    private val contactMenu: MutableState<LocalChat?>,
) {
    @Composable
    operator fun invoke() {
        if (shown.isEmpty()) {
            val onAdd = remember { { addContactOpen.value = true } }
            // The second argument only reports whether a non-blank search query is active.
            EmptyState(pad, query.value.isNotBlank(), onAdd)
        } else {
            // The 88dp bottom content padding adds scroll room after the last row.
            LazyColumn(Modifier.fillMaxSize().padding(pad), contentPadding = PaddingValues(bottom = 88.dp)) {
                items(
                    count = shown.size,
                    key = ItemKeyFunction({ _, chat -> chat.conv }, shown),
                    contentType = ItemTypeFunction(shown)
                ) { index ->
                    ChatRowItem(shown, onOpen, contactMenu)(index)
                }
            }
        }
    }
}
