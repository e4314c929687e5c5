/*
 * Full-screen preview of a received or sent photo or video. A photo is decoded from the decrypted
 * file; a video plays in a VideoView with a MediaController that stays up once it has played.
 */
package com.pridario.app.ui

import android.graphics.BitmapFactory
import android.media.MediaPlayer
import android.widget.MediaController
import android.widget.VideoView
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.pridario.app.data.CompletionDispatcher
import com.pridario.app.data.LocalMessage
import X.rowSlot
import java.io.File

/** Полноэкранный просмотр фото или видео; видео играет с панелью управления. */
internal class MediaPreviewContent(private val file: File, private val msg: LocalMessage, private val onClose: () -> Unit) {
    /**
     * The operator lets a holder call the instance like a composable, as
     * `MediaPreviewContent(file, msg, onClose)()`, inside a composition.
     */
    @Composable
    operator fun invoke() {
        // Turning off the platform default width lets the dialog cover the whole screen rather
        // than a centred box. Back or a tap outside calls onClose, the same callback as the close
        // button.
        Dialog(onDismissRequest = onClose, properties = DialogProperties(usePlatformDefaultWidth = false)) {
            Box(Modifier.fillMaxSize().background(Color.Black)) {
                // Only kind "image" is decoded as a bitmap; every other kind, video included, goes
                // to the VideoView branch.
                if (msg.kind == "image") {
                    // Keyed on file, the decode runs once per file instead of on each
                    // recomposition; a different file decodes again.
                    val bmp = remember(file) { imageOf(file) }
                    // When decoding gives null, the screen stays black with only the close button.
                    if (bmp != null) Image(bmp, "Фото", Modifier.fillMaxSize(), contentScale = ContentScale.Fit)
                } else {
                    // The factory runs once, when the view is created, so playback starts once.
                    // With no update block, a later change of file does not reload the view.
                    AndroidView(factory = { ctx ->
                        VideoView(ctx).apply {
                            val controller = MediaController(ctx)
                            // Anchoring to the VideoView places the control panel over the video.
                            controller.setAnchorView(this)
                            setMediaController(controller)
                            // The completion listener is set before start, so the end of playback
                            // is caught.
                            setOnCompletionListener(CompletionDispatcher(1, controller))
                            setVideoPath(file.path)
                            start()
                        }
                    }, modifier = Modifier.fillMaxSize())
                }
                // Declared after the media, the button is drawn above it in the top-end corner of
                // the Box.
                TextButton(onClick = onClose, modifier = Modifier.align(Alignment.TopEnd).padding(8.dp),
                    content = rowSlot(ChatComposableSingletons.INSTANCE.`getLambda_41$app_release`()))
            }
        }
    }

    companion object {
        /** Видео доиграло — панель управления остаётся на экране. */
        @JvmStatic
        fun showController(controller: MediaController, player: MediaPlayer) = controller.show(0)
    }
}

/**
 * `decodeFile` returns null for a missing or undecodable file; the safe call passes that null on
 * to the caller.
 */
internal fun imageOf(file: File): ImageBitmap? = BitmapFactory.decodeFile(file.path)?.asImageBitmap()
