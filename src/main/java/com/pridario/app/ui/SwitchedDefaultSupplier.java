/*
 * Returns an initial value from one of five factory functions, chosen only by mode, since nothing
 * else is captured.
 */
package com.pridario.app.ui;

import kotlin.jvm.functions.Function0;

// No-argument callback: `mode` selects the function that is called.
public final class SwitchedDefaultSupplier implements Function0 {
    public final int mode;

    public SwitchedDefaultSupplier(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object invoke() {
        // Modes 0 to 3 have their own factories, and any other mode, for example 4, falls to the
        // settings initialState.
        switch (mode) {
            default: return SecurityScreensKt$Settings.initialState();
            case 3: return ChatComponentsKt.initialState();
            case 2: return CallScreenKt.initialSelection();
            case 1: return CallScreenKt.initialVisibility();
            case 0: return CallScreenKt.initialState();
        }
    }
}
