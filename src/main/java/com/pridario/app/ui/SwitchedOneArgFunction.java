/*
 * Adapts a single invoke(Object) call to one of seven static handlers, chosen by the mode fixed at
 * construction. The two captured objects are cast to the types that handler expects and passed on
 * with the argument. The handler's return value is returned unchanged.
 */
package com.pridario.app.ui;

import P.H_2;
import P.b0_2;

import android.content.Context;
import android.net.Uri;

import com.pridario.app.data.AudioPlayer;
import com.pridario.app.data.CallInfo;
import com.pridario.app.data.CallManager;
import com.pridario.app.data.LocalMessage;
import com.pridario.app.data.VoiceRecorder;

import org.json.JSONObject;
import kotlin.jvm.functions.Function1;

// One-argument callback: `mode` selects the function the captured values and the argument are forwarded to.
public final class SwitchedOneArgFunction implements Function1 {
    /**
     * Chooses the branch in invoke. Values 0 to 5 have their own cases, and every other value
     * takes the default branch.
     */
    public final int mode;
    public final Object owner;
    public final Object source;

    /**
     * Always builds mode 1, storing the view model in owner and the call manager in source, which
     * is the layout case 1 reads back.
     */
    public SwitchedOneArgFunction(ChatViewModel viewModel, CallManager callManager) {
        this.mode = 1;
        this.owner = viewModel;
        this.source = callManager;
    }

    public SwitchedOneArgFunction(Object source, int mode, Object owner) {
        this.mode = mode;
        this.source = source;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (mode) {
            // The argument is unboxed from Boolean, so a null argument throws NullPointerException
            // instead of reaching the handler.
            case 5: return SecurityScreensKt$Settings.onSwitchChange((b0_2) source, (b0_2) this.owner, ((Boolean) arg).booleanValue());
            case 4: return ChatScreenKt.onMessageText((ChatViewModel) source, (LocalMessage) this.owner, (String) arg);
            case 3: return ChatScreenKt.releaseAudio((VoiceRecorder) source, (AudioPlayer) this.owner, (H_2) arg);
            case 2: return ChatScreenKt.onUriPicked((ChatViewModel) source, (Context) this.owner, (Uri) arg);
            // Unlike the other cases, owner is passed before source here.
            case 1: return ChatViewModel$Signaling.startRtc((ChatViewModel) this.owner, (CallManager) source, ((Boolean) arg).booleanValue());
            case 0: return ChatViewModel.sendLocalIce((CallManager) source, (CallInfo) this.owner, (JSONObject) arg);
            // Taken for any mode outside 0 to 5, for example 6 or -1, and it needs a Context in
            // source.
            default: return SecurityScreensKt$Settings.onContextSwitchChange((Context) source, (b0_2) this.owner, ((Boolean) arg).booleanValue());
        }
    }
}
