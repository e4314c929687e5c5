/*
 * Holds a message or item, a second object, a flag and a width, and replays them into one of three
 * content functions together with the composer and changed arguments. Mode picks which function
 * runs, and the captured values keep the same positions in every branch.
 */
package com.pridario.app.ui;

import P.m_2;

import com.pridario.app.data.LocalMessage;

import X1.e_2;

import y.L_2;
import kotlin.jvm.functions.Function0;

// Composable content callback: `mode` selects the function the captured values are forwarded to.
public final class SwitchedTwoArgFunction implements e_2 {
    public final int mode;
    public final int mediaW;
    public final boolean isVideo;
    public final Object owner;
    public final Object source;

    /**
     * Always builds mode 1, so invoke forwards to quoteBlock.
     */
    public SwitchedTwoArgFunction(LocalMessage localMessage, ChatViewModel viewModel, boolean isVideo, int mediaW) {
        this.mode = 1;
        this.owner = localMessage;
        this.source = viewModel;
        this.isVideo = isVideo;
        this.mediaW = mediaW;
    }

    public SwitchedTwoArgFunction(Object owner, boolean isVideo, Object source, int mediaW, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.isVideo = isVideo;
        this.source = source;
        this.mediaW = mediaW;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (mode) {
            // Modes 0 and 1 take the same arguments in the same order and differ only in the
            // function called.
            case 0: return ChatScreenKt.messageBubble((LocalMessage) owner, (ChatViewModel) source, isVideo, mediaW, (m_2) composer, ((Integer) changed).intValue());
            case 1: return ChatScreenKt.quoteBlock((LocalMessage) owner, (ChatViewModel) source, isVideo, mediaW, (m_2) composer, ((Integer) changed).intValue());
            // Any mode other than 0 or 1 lands here, where owner must be an L_2 and source an Function0,
            // or the casts throw ClassCastException.
            default: return ChatComponentsKt.actionItem((L_2) owner, isVideo, (Function0) source, mediaW, (m_2) composer, ((Integer) changed).intValue());
        }
    }
}
