/*
 * Passes one captured callback to one of nine single-argument handlers, chosen by mode.
 */
package com.pridario.app.ui;

import kotlin.jvm.functions.Function0;

// No-argument callback: `mode` selects the function the captured callback is forwarded to.
public final class SwitchedWrappedSupplier implements Function0 {
    public final int mode;
    public final Function0 source;

    public SwitchedWrappedSupplier(Function0 source, int mode) {
        this.mode = mode;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        // Modes 0 to 2 use ChatComponentsKt, 3 to 5 use ChatScreenKt, and 6 and 7 use the media
        // preview. Any other mode, for example 8, runs SecurityScreensKt.runAction.
        switch (mode) {
            case 7: return ChatScreenKt$MediaPreview.notifyClosed(source);
            case 6: return ChatScreenKt$MediaPreview.invokeOnClose(source);
            case 5: return ChatScreenKt.onCancel(source);
            case 4: return ChatScreenKt.onConfirm(source);
            case 3: return ChatScreenKt.onAction(source);
            case 2: return ChatComponentsKt.onCancel(source);
            case 1: return ChatComponentsKt.onConfirm(source);
            case 0: return ChatComponentsKt.onAction(source);
            default: return SecurityScreensKt.runAction(source);
        }
    }
}
