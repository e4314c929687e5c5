/*
 * Feeds the argument, together with one captured state holder, into a change handler chosen by
 * mode.
 */
package com.pridario.app.ui;

import P.b0_2;
import kotlin.jvm.functions.Function1;

// One-argument callback: `mode` selects the function the captured state and the argument are forwarded to.
public final class SwitchedStringFunction implements Function1 {
    public final int mode;
    public final b0_2 source;

    public SwitchedStringFunction(b0_2 state, int mode) {
        this.mode = mode;
        this.source = state;
    }

    @Override
    public final Object invoke(Object arg) {
        // Modes 0 to 8 cast the argument to String. Any other mode casts it to h0.c_2 instead, so
        // passing a String with, say, mode 9 throws ClassCastException.
        switch (mode) {
            case 8: return ChatScreenKt$SearchBar.onQueryChange(source, (String) arg);
            case 7: return ChatScreenKt$Body$Input.onTextChange(source, (String) arg);
            case 6: return ChatScreenKt.onTextChange(source, (String) arg);
            case 5: return ChatScreenKt.onConfirmChange(source, (String) arg);
            case 4: return ChatScreenKt.onPasswordChange(source, (String) arg);
            case 3: return ChatScreenKt.onCodeChange(source, (String) arg);
            case 2: return ChatScreenKt.onNameChange(source, (String) arg);
            case 1: return ChatComponentsKt$ChatsScreen$Content$SearchField.onValueChange(source, (String) arg);
            case 0: return ChatComponentsKt.onSearchChange(source, (String) arg);
            default: return ChatScreenKt$MessageInput.onValueChange(source, (h0.c_2) arg);
        }
    }
}
