/*
 * Forwards a captured object and an int index to one of two screen functions, along with composer
 * and changed. The mode decides the function and the type source is cast to.
 */
package com.pridario.app.ui;

import P.m_2;

import X1.e_2;

// Composable content callback: `mode` selects the function the captured values are forwarded to.
public final class IndexedTwoArgFunction implements e_2 {
    public final int mode;
    public final int flags;
    public final Object source;

    public IndexedTwoArgFunction(Object source, int flags, int mode) {
        this.mode = mode;
        this.source = source;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Any nonzero mode, for example 1 or 7, needs source to be a String. Only mode 0 reads it
        // as a ChatViewModel.
        if (mode != 0) {
            return SecurityScreensKt.lockedScreen((String) source, flags, (m_2) composer, ((Integer) changed).intValue());
        }
        return ChatScreenKt.onboardingScreen((ChatViewModel) source, flags, (m_2) composer, ((Integer) changed).intValue());
    }
}
