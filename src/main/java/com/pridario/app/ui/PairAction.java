/*
 * Defers one of three handlers that each receive the same two mutable states in constructor order,
 * with kind making the choice.
 */
package com.pridario.app.ui;

import P.b0_2;
import kotlin.jvm.functions.Function0;

public final class PairAction implements Function0 {
    public final b0_2 firstState;
    public final b0_2 secondState;
    public final int kind;

    public PairAction(b0_2 mutableState, b0_2 mutableState2, int kind) {
        this.kind = kind;
        this.firstState = mutableState;
        this.secondState = mutableState2;
    }

    @Override
    public final Object invoke() {
        // Kind 0 targets the top bar actions, kind 1 the chat screen, and any other value the edit
        // dialog's content handler.
        switch (this.kind) {
            case 0:
                return ChatComponentsKt$TopBar$Content$Actions.toggleSearch(this.firstState, this.secondState);
            case 1:
                return ChatScreenKt.openDeleteDialog(this.firstState, this.secondState);
            default:
                return ChatScreenKt$EditDialog$Content.openEditDialog(this.firstState, this.secondState);
        }
    }
}
