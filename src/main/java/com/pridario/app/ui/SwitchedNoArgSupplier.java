/*
 * Wraps one captured object as a no-argument call whose behaviour depends on mode. Modes 0 to 2
 * hand the object to a handler and return its result, while any other mode returns the object
 * itself.
 */
package com.pridario.app.ui;

import android.content.Context;

import com.pridario.app.data.CallManager;
import com.pridario.app.data.VoiceRecorder;
import kotlin.jvm.functions.Function0;

// No-argument callback: `mode` selects the function `source` is forwarded to; otherwise `source` itself is returned.
public final class SwitchedNoArgSupplier implements Function0 {
    public final int mode;
    public final Object source;

    public SwitchedNoArgSupplier(int mode, Object source) {
        this.mode = mode;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 2: return SecurityScreensKt$Settings.clearMediaCache((Context) source);
            case 1: return ChatScreenKt$Body$Input.cancelRecording((VoiceRecorder) source);
            case 0: return ChatViewModel.markRtcConnected((CallManager) source);
            // No handler runs here. With mode 3 or higher, or a negative mode, invoke returns the
            // captured source as it stands.
            default: return source;
        }
    }
}
