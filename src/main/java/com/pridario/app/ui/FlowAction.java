/*
 * Defers one of two contact menu handlers, both given the view model, the local chat and a mutable
 * state fixed at construction.
 */
package com.pridario.app.ui;

import P.b0_2;

import com.pridario.app.data.LocalChat;
import kotlin.jvm.functions.Function0;

public final class FlowAction implements Function0 {
    public final ChatViewModel viewModel;
    public final LocalChat chat;
    public final b0_2 state;
    public final int kind;

    public FlowAction(ChatViewModel chatViewModel, LocalChat localChat, b0_2 mutableState, int kind) {
        this.kind = kind;
        this.viewModel = chatViewModel;
        this.chat = localChat;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        // Kind 0 selects the first handler and any other kind the second, so only 0 and 1 lead to
        // different behaviour.
        switch (this.kind) {
            case 0:
                return ChatComponentsKt$ContactMenu.openCard(this.viewModel, this.chat, this.state);
            default:
                return ChatComponentsKt$ContactMenu.deleteContact(this.viewModel, this.chat, this.state);
        }
    }
}
