/*
 * A single two-argument composable that forwards either to the chat screen or to the message
 * actions menu. Each constructor fixes kind and puts its arguments into the generic slots source,
 * first, second, third and callback. invoke casts those slots back to the types that the matching
 * constructor stored. The meaning of each slot therefore depends on kind: for kind 0, first to
 * third are strings, while for kind 1 they are callbacks.
 */
package com.pridario.app.ui;

import com.pridario.app.data.LocalMessage;
import kotlin.jvm.functions.Function0;

public final class ContentDispatcher implements X1.e_2 {

    // Selects which composable this instance renders
    public final int kind;
    /**
     * Holds the ChatViewModel for kind 0 and the LocalMessage for kind 1.
     */
    public final Object source;
    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * Holds the back callback for kind 0 and the dismiss callback for kind 1.
     */
    public final Function0 callback;
    /**
     * Forwarded unchanged as the flags argument of the target, just ahead of the composer.
     */
    public final int flags;

    public ContentDispatcher(ChatViewModel viewModel, String convId, String title,
                      String peerUid, Function0 onBack, int extraFlags) {
        // Fixes kind 0, so invoke takes the chatScreen branch.
        this.kind = 0;
        this.source = viewModel;
        this.first = convId;
        this.second = title;
        this.third = peerUid;
        this.callback = onBack;
        this.flags = extraFlags;
    }

    public ContentDispatcher(LocalMessage message, Function0 onDismiss,
                      Function0 onReply, Function0 onEdit,
                      Function0 onDelete, int extraFlags) {
        this.kind = 1;
        this.source = message;
        // The dismiss callback goes into callback, and the reply, edit and delete callbacks go
        // into first, second and third, so slot use does not line up position by position with the
        // other constructor.
        this.callback = onDismiss;
        this.first = onReply;
        this.second = onEdit;
        this.third = onDelete;
        this.flags = extraFlags;
    }

    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        // Only the two constructors set kind, so its value is 0 or 1, and any value other than 0
        // reaches the menu branch.
        switch (kind) {
            case 0: {
                final P.m_2 composer = (P.m_2) composerArg;
                // Casts to Integer, unlike the Number cast used by the singleton contents, so a
                // boxed Long here would throw ClassCastException.
                final int changed = (Integer) changedArg;
                // Returns whatever chatScreen returns, with the stored slots cast back to their
                // kind 0 types.
                return ChatScreenKt.chatScreen(
                        (ChatViewModel) source,
                        (String) first,
                        (String) second,
                        (String) third,
                        callback,
                        flags,
                        composer,
                        changed);
            }
            default: {
                final P.m_2 composer = (P.m_2) composerArg;
                final int changed = (Integer) changedArg;
                // Casting first, second and third to Function0 is valid only because the kind 1
                // constructor stored callbacks in them.
                return ChatScreenKt.messageActionsMenu(
                        (LocalMessage) source,
                        callback,
                        (Function0) first,
                        (Function0) second,
                        (Function0) third,
                        flags,
                        composer,
                        changed);
            }
        }
    }
}
