/*
 * Builds the four entries of an attach dropdown, each pairing text and icon lambdas from
 * ChatComposableSingletons with a remembered click handler. Every handler first sets
 * attachMenuDelegate to false and then hands off, either to one of the e_2 handles through a or to
 * recordVideo. The two picker entries pass an object from e.l_2() with its a field set. The file
 * entry passes a MIME pattern array, and the recording entry forwards videoTarget and context.
 */
package com.pridario.app.ui

import X.slot
import android.content.Context
import android.net.Uri
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.startup.e_2

// Items of the chat attach dropdown: pick image, pick video, pick file, record video.
internal class AttachMenuContent(
    private val pickImage: e_2,
    private val pickVideo: e_2,
    private val pickFile: e_2,
    private val takeVideo: e_2,
    private val context: Context,
    private val attachMenuDelegate: MutableState<Boolean>,
    private val videoTarget: MutableState<Uri?>,
) {
    @Composable
    fun invoke(dropdownMenuScope: ColumnScope) {
        DropdownMenuItem(
            text = slot(ChatComposableSingletons.INSTANCE.`getLambda_23$app_release`()),
            onClick = remember(pickImage) {
                {
                    // The flag is cleared before the handle is called, so the menu is reset
                    // whatever the call does next.
                    attachMenuDelegate.value = false
                    pickImage.a(e.l_2().apply { a = f.c_2.a })
                }
            },
            leadingIcon = slot(ChatComposableSingletons.INSTANCE.`getLambda_24$app_release`()),
        )
        DropdownMenuItem(
            text = slot(ChatComposableSingletons.INSTANCE.`getLambda_25$app_release`()),
            onClick = remember(pickVideo) {
                {
                    attachMenuDelegate.value = false
                    pickVideo.a(e.l_2().apply { a = f.d_2.a })
                }
            },
            leadingIcon = slot(ChatComposableSingletons.INSTANCE.`getLambda_26$app_release`()),
        )
        DropdownMenuItem(
            text = slot(ChatComposableSingletons.INSTANCE.`getLambda_27$app_release`()),
            onClick = remember(pickFile) {
                {
                    attachMenuDelegate.value = false
                    pickFile.a(arrayOf("*/*"))
                }
            },
            leadingIcon = slot(ChatComposableSingletons.INSTANCE.`getLambda_28$app_release`()),
        )
        DropdownMenuItem(
            text = slot(ChatComposableSingletons.INSTANCE.`getLambda_29$app_release`()),
            onClick = remember(takeVideo, context) {
                {
                    attachMenuDelegate.value = false
                    recordVideo(videoTarget, takeVideo, context)
                }
            },
            leadingIcon = slot(ChatComposableSingletons.INSTANCE.`getLambda_30$app_release`()),
        )
    }
}
