/*
 * Forwards a context, two state holders and a launcher to one of two capture functions. The
 * argument order is identical in both, and only mode chooses between them.
 */
package com.pridario.app.ui;

import android.content.Context;

import P.b0_2;

import app.startup.e_2;
import kotlin.jvm.functions.Function0;

// No-argument callback: `mode` selects the function the captured values are forwarded to.
public final class SwitchedContextSupplier implements Function0 {
    public final int mode;
    public final Context context;
    public final b0_2 imagePath;
    public final b0_2 videoPath;
    public final e_2 launcher;

    public SwitchedContextSupplier(Context context, b0_2 imagePath, b0_2 videoPath, e_2 launcher, int mode) {
        this.mode = mode;
        this.context = context;
        this.imagePath = imagePath;
        this.videoPath = videoPath;
        this.launcher = launcher;
    }

    @Override
    public final Object invoke() {
        // Any nonzero mode uses the Body Input capture, and only mode 0 uses the Screen capture.
        if (mode != 0) {
            return ChatScreenKt$Body$Input$Attachments.capture(context, imagePath, videoPath, launcher);
        }
        return ChatScreenKt$Screen$Attachments.capture(context, imagePath, videoPath, launcher);
    }
}
