/*
 * A no-argument action that, when invoked, passes its ChatViewModel and LocalMessage to
 * chatScreenMessage for kind 0, or to chatScreenReply for any other kind.
 */
package com.pridario.app.ui;

import com.pridario.app.data.LocalMessage;
import kotlin.jvm.functions.Function0;

public final class DeferredLoader implements Function0 {

    // Selects which action runs on invoke
    public final int kind;
    public final LocalMessage message;
    public final ChatViewModel viewModel;

    public DeferredLoader(ChatViewModel viewModel, LocalMessage localMessage, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.message = localMessage;
    }

    @Override
    public Object invoke() {
        // Both calls are made at invoke time, so they see the view model's state at that moment,
        // not at construction.
        switch (kind) {
            case 0:
                return ChatScreenKt.chatScreenMessage(viewModel, message);
            // Any kind other than 0, including negative values, ends up here.
            default:
                return ChatScreenKt.chatScreenReply(viewModel, message);
        }
    }
}
