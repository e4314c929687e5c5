/*
 * Gives a recorder, view model, context and launcher to either the start or the stop recording
 * function, with the same arguments in both. Two instances sharing these captures, one with mode 0
 * and one with mode 1, form a start and stop pair.
 */
package com.pridario.app.ui;

import android.content.Context;

import com.pridario.app.data.VoiceRecorder;

import app.startup.e_2;
import kotlin.jvm.functions.Function0;

// No-argument callback: `mode` selects the function the captured values are forwarded to.
public final class SwitchedCallSupplier implements Function0 {
    public final int mode;
    public final VoiceRecorder recorder;
    public final ChatViewModel viewModel;
    public final Context context;
    public final e_2 launcher;

    public SwitchedCallSupplier(VoiceRecorder voiceRecorder, ChatViewModel chatViewModel, Context context, e_2 launcher, int mode) {
        this.mode = mode;
        this.recorder = voiceRecorder;
        this.viewModel = chatViewModel;
        this.context = context;
        this.launcher = launcher;
    }

    @Override
    public final Object invoke() {
        // Every nonzero mode, not only 1, calls stopRecording.
        if (mode != 0) {
            return ChatScreenKt$Body$Input.stopRecording(recorder, viewModel, context, launcher);
        }
        return ChatScreenKt$Body$Input.startRecording(recorder, viewModel, context, launcher);
    }
}
