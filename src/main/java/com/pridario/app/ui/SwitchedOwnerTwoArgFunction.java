/*
 * Forwards a view model and a callback into either the chats screen or the contact sheet content,
 * along with the int, composer and changed arguments.
 */
package com.pridario.app.ui;

import P.m_2;

import X1.e_2;
import kotlin.jvm.functions.Function1;

// Composable content callback: `mode` selects the function the captured values are forwarded to.
public final class SwitchedOwnerTwoArgFunction implements e_2 {
    public final int mode;
    public final ChatViewModel source;
    public final Function1 onOpenChat;
    public final int flags;

    public SwitchedOwnerTwoArgFunction(ChatViewModel chatViewModel, Function1 callback, int flags, int mode) {
        this.mode = mode;
        this.source = chatViewModel;
        this.onOpenChat = callback;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Any nonzero mode renders the chats screen, and only mode 0 renders the contact sheet
        // content.
        if (mode != 0) {
            return ChatComponentsKt.chatsScreen(source, onOpenChat, flags, (m_2) composer, ((Integer) changed).intValue());
        }
        return ChatComponentsKt.contactSheetContent(source, onOpenChat, flags, (m_2) composer, ((Integer) changed).intValue());
    }
}
