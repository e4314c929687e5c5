/*
 * Builds the six entries of a chat attachment dropdown, each taking its label and leading icon
 * from ChatComposableSingletons and sending its click to a private handler. Every handler first
 * sets the menu holder to false and then hands off the action. The pick entries
 * call a on their launcher, recording goes through videoTarget, and the last two set state on
 * verifyPeer or clearChatConfirm.
 */
package com.pridario.app.ui

import X.slot
import M.d1_2

import android.content.Context
import android.net.Uri

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import app.startup.e_2

import e.l_2

import f.c_2
import f.d_2
import com.pridario.app.ui.theme.AppColors

internal object ChatScreenContent {
    /** The top bar's call button, under the name ActionDispatcher calls: the open chat's peer. */
    @JvmStatic fun callPeer(vm: ChatViewModel): Any =
        (vm.screen.value as? Screen.ChatScreen)?.let { vm.dial(it.title, it.peerUid.orEmpty()) } ?: Unit

    // Items of the chat screen's attachment dropdown menu.
    @Composable
    internal fun ColumnScope.AttachMenuContent(
        pickImage: e_2,
        pickVideo: e_2,
        pickFile: e_2,
        takeVideo: e_2,
        context: Context,
        peerUid: String,
        menu: MutableState<Boolean>,
        videoTarget: MutableState<Uri?>,
        verifyPeer: MutableState<String?>,
        clearChatConfirm: MutableState<Boolean>,
    ) {
        DropdownMenuItem(
            text = slot(ChatComposableSingletons.INSTANCE.`getLambda_10$app_release`()),
            onClick = { onPickImageClick(pickImage, menu) },
            leadingIcon = slot(ChatComposableSingletons.INSTANCE.`getLambda_11$app_release`()),
        )
        DropdownMenuItem(
            text = slot(ChatComposableSingletons.INSTANCE.`getLambda_12$app_release`()),
            onClick = { onPickVideoClick(pickVideo, menu) },
            leadingIcon = slot(ChatComposableSingletons.INSTANCE.`getLambda_13$app_release`()),
        )
        DropdownMenuItem(
            text = slot(ChatComposableSingletons.INSTANCE.`getLambda_14$app_release`()),
            onClick = { onPickFileClick(pickFile, menu) },
            leadingIcon = slot(ChatComposableSingletons.INSTANCE.`getLambda_15$app_release`()),
        )
        DropdownMenuItem(
            text = slot(ChatComposableSingletons.INSTANCE.`getLambda_16$app_release`()),
            onClick = {
                onRecordVideoClick(
                    context,
                    menu,
                    videoTarget,
                    takeVideo,
                )
            },
            leadingIcon = slot(ChatComposableSingletons.INSTANCE.`getLambda_17$app_release`()),
        )
        // This divider separates the four media entries from the peer entry, and the one below
        // sets off the clear-chat entry.
        d1_2.d(color = AppColors.divider)
        DropdownMenuItem(
            text = slot(ChatComposableSingletons.INSTANCE.`getLambda_18$app_release`()),
            onClick = { onPeerInfoClick(peerUid, menu, verifyPeer) },
            leadingIcon = slot(ChatComposableSingletons.INSTANCE.`getLambda_19$app_release`()),
        )
        d1_2.d(color = AppColors.divider)
        DropdownMenuItem(
            text = slot(ChatComposableSingletons.INSTANCE.`getLambda_20$app_release`()),
            onClick = { onClearChatRequested(menu, clearChatConfirm) },
            leadingIcon = slot(ChatComposableSingletons.INSTANCE.`getLambda_21$app_release`()),
        )
    }

    // Each action closes the menu before running.
    private fun onPickImageClick(
        pickImage: e_2,
        menu: MutableState<Boolean>,
    ) {
        menu.value = false
        // A new l_2 is built on every click with its field a set to c_2.a; the video handler
        // differs only in using d_2.a.
        pickImage.a(l_2().apply { a = c_2.a })
    }

    private fun onPickVideoClick(
        pickVideo: e_2,
        menu: MutableState<Boolean>,
    ) {
        menu.value = false
        pickVideo.a(l_2().apply { a = d_2.a })
    }

    private fun onPickFileClick(
        pickFile: e_2,
        menu: MutableState<Boolean>,
    ) {
        menu.value = false
        // The wildcard MIME pattern lets the picker offer files of any type.
        pickFile.a(arrayOf("*/*"))
    }

    private fun onRecordVideoClick(
        context: Context,
        menu: MutableState<Boolean>,
        videoTarget: MutableState<Uri?>,
        takeVideo: e_2,
    ) {
        menu.value = false
        // This handler does not launch the launcher itself; recordVideo stores the new target in
        // videoTarget and launches takeVideo with it.
        recordVideo(videoTarget, takeVideo, context)
    }

    private fun onPeerInfoClick(
        peerUid: String,
        menu: MutableState<Boolean>,
        verifyPeer: MutableState<String?>,
    ) {
        menu.value = false
        // The peerUid is passed on unchanged and is not checked here, even if it is empty.
        verifyPeer.value = peerUid
    }

    private fun onClearChatRequested(
        menu: MutableState<Boolean>,
        clearChatConfirm: MutableState<Boolean>,
    ) {
        menu.value = false
        // This only sets the confirmation flag to true and deletes nothing itself.
        clearChatConfirm.value = true
    }
}
