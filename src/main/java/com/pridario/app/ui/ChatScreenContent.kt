/*
 * Builds the six entries of a chat attachment dropdown, each taking its label and leading icon
 * from ChatComposableSingletons and sending its click to a private handler. Every handler first
 * sets the menu holder to false and then hands off the action. The pick entries
 * call a on their launcher, recording goes through videoTarget, and the last two set state on
 * verifyPeer or clearChatConfirm.
 */
package com.pridario.app.ui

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

internal object ChatScreenContent {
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
            text = X.slot(ChatComposableSingletons.lambda_10),
            onClick = { onPickImageClick(pickImage, menu) },
            leadingIcon = X.slot(ChatComposableSingletons.lambda_11),
        )
        DropdownMenuItem(
            text = X.slot(ChatComposableSingletons.lambda_12),
            onClick = { onPickVideoClick(pickVideo, menu) },
            leadingIcon = X.slot(ChatComposableSingletons.lambda_13),
        )
        DropdownMenuItem(
            text = X.slot(ChatComposableSingletons.lambda_14),
            onClick = { onPickFileClick(pickFile, menu) },
            leadingIcon = X.slot(ChatComposableSingletons.lambda_15),
        )
        DropdownMenuItem(
            text = X.slot(ChatComposableSingletons.lambda_16),
            onClick = {
                onRecordVideoClick(
                    context,
                    menu,
                    videoTarget,
                    takeVideo,
                )
            },
            leadingIcon = X.slot(ChatComposableSingletons.lambda_17),
        )
        // This divider separates the four media entries from the peer entry, and the one below
        // sets off the clear-chat entry.
        d1_2.d(color = AppColors.divider)
        DropdownMenuItem(
            text = X.slot(ChatComposableSingletons.lambda_18),
            onClick = { onPeerInfoClick(peerUid, menu, verifyPeer) },
            leadingIcon = X.slot(ChatComposableSingletons.lambda_19),
        )
        d1_2.d(color = AppColors.divider)
        DropdownMenuItem(
            text = X.slot(ChatComposableSingletons.lambda_20),
            onClick = { onClearChatRequested(menu, clearChatConfirm) },
            leadingIcon = X.slot(ChatComposableSingletons.lambda_21),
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
