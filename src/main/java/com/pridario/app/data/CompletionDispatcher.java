/*
 * Sends a MediaPlayer completion event to one of two handlers: variant 0 goes to
 * PlaybackFinisher.onPlaybackComplete, and any other variant goes to
 * MediaPreviewContent.showController.
 */
package com.pridario.app.data;

import android.media.MediaPlayer;
import android.widget.MediaController;

import com.pridario.app.ui.MediaPreviewContent;

public final class CompletionDispatcher implements MediaPlayer.OnCompletionListener {

    public final int variant;
    /**
     * Must match the variant, a PlaybackFinisher for 0 and a MediaController otherwise, or the
     * cast throws ClassCastException.
     */
    public final Object target;

    public CompletionDispatcher(int variant, Object target) {
        this.variant = variant;
        this.target = target;
    }

    @Override // android.media.MediaPlayer.OnCompletionListener
    public final void onCompletion(MediaPlayer mediaPlayer) {
        switch (this.variant) {
            case 0:
                PlaybackFinisher.onPlaybackComplete((PlaybackFinisher) this.target, mediaPlayer);
                break;
            default:
                MediaPreviewContent.showController((MediaController) this.target, mediaPlayer);
                break;
        }
    }
}
