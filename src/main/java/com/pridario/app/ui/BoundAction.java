/*
 * Defers one of eight handlers from the chat, pin and dialog screens, storing their arguments in
 * three untyped slots and using kind to pick the handler. The slots are cast only when invoke
 * runs, so a kind paired with the wrong argument types fails then with ClassCastException rather
 * than at construction.
 */
package com.pridario.app.ui;

import P.b0_2;

import android.content.Context;

import com.pridario.app.data.MessageStore;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class BoundAction implements Function0 {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public BoundAction(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Fills the slots for kind 5: text goes in second and the two states go in first and third,
     * which is the layout case 5 reads back.
     */
    public BoundAction(String text, b0_2 firstState, b0_2 secondState) {
        this.kind = 5;
        this.second = text;
        this.first = firstState;
        this.third = secondState;
    }

    @Override
    public final Object invoke() {
        // Slot order does not always follow the handler's parameters: case 2 passes first, third,
        // second, and case 5 passes second before first.
        switch (this.kind) {
            case 0:
                return ChatComponentsKt$StartChatButton.startChat((ChatViewModel) this.first, (String) this.second, (Function3) this.third);
            case 1:
                return ChatScreenKt.copyToClipboard((Context) this.first, (String) this.second, (String) this.third);
            case 2:
                return ChatScreenKt$ClearHistoryDialog.confirmClear((ChatViewModel) this.first, (b0_2) this.third, (String) this.second);
            case 3:
                return ChatScreenKt$DeleteCallFromListDialog.confirmDelete((ChatViewModel) this.first, (MessageStore.CallEntry) this.second, (b0_2) this.third);
            case 4:
                return ChatScreenKt$EditDialog.save((ChatViewModel) this.first, (String) this.second, (String) this.third);
            case 5:
                return ChatScreenKt$EditDialog$Content.cancel((String) this.second, (b0_2) this.first, (b0_2) this.third);
            case 6:
                return ChatScreenKt$ChatScreenContent.selectMenuItem((Function1) this.first, (Function0) this.second, (b0_2) this.third);
            // Reached by kind 7 and by any value outside 0 to 6, so all three slots must then hold
            // mutable states.
            default:
                return PinScreenKt$PinSetupDialog.onNext((b0_2) this.first, (b0_2) this.second, (b0_2) this.third);
        }
    }
}
