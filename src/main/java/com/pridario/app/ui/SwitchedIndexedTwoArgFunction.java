/*
 * Forwards a view model, a callback and an int to either the unlock screen or the settings screen,
 * along with composer and changed.
 */
package com.pridario.app.ui;

import P.m_2;

import X1.e_2;
import kotlin.jvm.functions.Function0;

// Composable content callback: `mode` selects the function the captured values are forwarded to.
public final class SwitchedIndexedTwoArgFunction implements e_2 {
    public final int mode;
    public final ChatViewModel source;
    /**
     * The same captured callback goes to both screens, whichever mode is set.
     */
    public final Function0 onUnlocked;
    public final int flags;

    public SwitchedIndexedTwoArgFunction(ChatViewModel chatViewModel, Function0 callback, int flags, int mode) {
        this.mode = mode;
        this.source = chatViewModel;
        this.onUnlocked = callback;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Any nonzero mode shows the unlock screen, and mode 0 shows settings.
        if (mode != 0) {
            return SecurityScreensKt.unlockScreen(source, onUnlocked, flags, (m_2) composer, ((Integer) changed).intValue());
        }
        return SecurityScreensKt.settingsScreen(source, onUnlocked, flags, (m_2) composer, ((Integer) changed).intValue());
    }
}
