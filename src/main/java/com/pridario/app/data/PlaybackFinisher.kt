/*
 * AudioPlayer's completion handler: a voice note that plays to its end stops the player, which
 * clears the playing id and the position.
 */
package com.pridario.app.data

import android.media.MediaPlayer

class PlaybackFinisher(private val player: AudioPlayer) {
    companion object {
        @JvmStatic
        fun onPlaybackComplete(finisher: PlaybackFinisher, mp: MediaPlayer) = finisher.player.stop()
    }
}
