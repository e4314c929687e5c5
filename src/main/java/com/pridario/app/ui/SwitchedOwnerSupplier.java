/*
 * Sends a view model and a state holder to one of five handlers chosen by mode, covering adding a
 * contact, sending input, locking, saving a passcode, and a data confirmation.
 */
package com.pridario.app.ui;

import P.b0_2;
import kotlin.jvm.functions.Function0;

// No-argument callback: `mode` selects the function the view model and state are forwarded to.
public final class SwitchedOwnerSupplier implements Function0 {
    public final int mode;
    public final ChatViewModel owner;
    public final b0_2 source;

    public SwitchedOwnerSupplier(ChatViewModel chatViewModel, b0_2 state, int mode) {
        this.mode = mode;
        this.owner = chatViewModel;
        this.source = state;
    }

    @Override
    public final Object invoke() {
        // Modes 0 to 3 are listed explicitly. Any other value, for example 4 or -1, falls to the
        // Data onConfirm.
        switch (mode) {
            default: return SecurityScreensKt$Data.onConfirm(owner, source);
            case 3: return SecurityScreensKt$Passcode.onSave(owner, source);
            case 2: return SecurityScreensKt.onLock(owner, source);
            case 1: return ChatScreenKt$Body$Input.onSend(owner, source);
            case 0: return ChatComponentsKt.onAddContact(owner, source);
        }
    }
}
