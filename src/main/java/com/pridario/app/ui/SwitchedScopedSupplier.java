/*
 * Passes a captured launcher and state to one of six pick functions, chosen by mode. Modes 0 to 2
 * reach the Screen attachment handlers for image, video and file. Modes 3 and 4, plus any other
 * value, reach the Body Input attachment handlers.
 */
package com.pridario.app.ui;

import P.b0_2;

import app.startup.e_2;
import kotlin.jvm.functions.Function0;

// No-argument callback: `mode` selects the function the launcher and state are forwarded to.
public final class SwitchedScopedSupplier implements Function0 {
    public final int mode;
    public final e_2 launcher;
    public final b0_2 menu;

    public SwitchedScopedSupplier(e_2 launcher, b0_2 menu, int mode) {
        this.mode = mode;
        this.launcher = launcher;
        this.menu = menu;
    }

    @Override
    public final Object invoke() {
        // The default label is written first but only applies to modes outside 0 to 4. For
        // example, mode 5 runs the Body Input pickFile.
        switch (mode) {
            default: return ChatScreenKt$Body$Input$Attachments.pickFile(launcher, menu);
            case 4: return ChatScreenKt$Body$Input$Attachments.pickVideo(launcher, menu);
            case 3: return ChatScreenKt$Body$Input$Attachments.pickImage(launcher, menu);
            case 2: return ChatScreenKt$Screen$Attachments.pickFile(launcher, menu);
            case 1: return ChatScreenKt$Screen$Attachments.pickVideo(launcher, menu);
            case 0: return ChatScreenKt$Screen$Attachments.pickImage(launcher, menu);
        }
    }
}
