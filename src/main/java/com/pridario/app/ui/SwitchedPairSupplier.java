/*
 * Passes two captured callbacks, in their stored order, to a confirm, cancel or dismiss handler
 * chosen by mode.
 */
package com.pridario.app.ui;

import kotlin.jvm.functions.Function0;

// No-argument callback: `mode` selects the function both captured callbacks are forwarded to.
public final class SwitchedPairSupplier implements Function0 {
    public final int mode;
    public final Function0 first;
    public final Function0 second;

    public SwitchedPairSupplier(Function0 first, Function0 second, final int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        // Mode 0 uses the Dialog confirm. Any mode other than 0 to 2, for example 3, uses the
        // Actions confirm.
        switch (mode) {
            case 2: return ChatScreenKt$Actions.onDismiss(first, second);
            case 1: return ChatScreenKt$Actions.onCancel(first, second);
            case 0: return ChatScreenKt$Dialog.onConfirm(first, second);
            default: return ChatScreenKt$Actions.onConfirm(first, second);
        }
    }
}
