/*
 * A one-argument callback whose kind chooses between a chat toggle, two TTL selections and saving
 * a PIN. Every branch gets the same ChatViewModel and P.b0_2 store. The two-argument constructor
 * fixes kind 0. The three-argument constructor takes kind as given, so 3 and above, and any
 * negative value, reach the PIN branch.
 */
package com.pridario.app.ui;

import kotlin.jvm.functions.Function1;

public final class SettingsValueCallback implements Function1 {

    // Selects which handler receives the value
    public final int kind;
    public final ChatViewModel viewModel;
    public final P.b0_2 store;

    public SettingsValueCallback(ChatViewModel viewModel, P.b0_2 store) {
        // Kind 0 expects a Boolean value in invoke.
        this.kind = 0;
        this.store = store;
        this.viewModel = viewModel;
    }

    /**
     * Kind 1 or 2 expects a boxed Long in invoke; any other value except 0 expects a String.
     */
    public SettingsValueCallback(ChatViewModel viewModel, P.b0_2 store, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.store = store;
    }

    @Override
    public Object invoke(final Object value) {
        switch (kind) {
            case 0: {
                // A null value fails during unboxing with NullPointerException before the toggle
                // runs.
                final boolean enabled = (Boolean) value;
                // The argument order is store first, then the view model, which is the reverse of
                // the other branches.
                return ChatScreenKt.chatScreenToggle(store, viewModel, enabled);
            }
            case 1: {
                // Needs a boxed Long; an Integer value throws ClassCastException instead of being
                // widened.
                final long ttl = (Long) value;
                return ChatScreenKt$TtlPicker.selectTtl(viewModel, store, ttl);
            }
            case 2: {
                final long ttl = (Long) value;
                return ChatScreenKt$TtlDialog$Content.selectTtl(viewModel, store, ttl);
            }
            default: {
                // A null value passes the cast and reaches savePinFromSettings as null.
                final String pin = (String) value;
                return SecurityScreensKt.savePinFromSettings(viewModel, store, pin);
            }
        }
    }
}
