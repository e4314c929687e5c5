/*
 * Maps many no-argument UI callbacks onto one class. Each instance pairs a ChatViewModel with
 * an index, and invoke calls the static handler for that index and returns its result. Indexes 0
 * to 10 go to MainContentHandlers, 11 goes to PeerCardHandlers, 12 to 16 go to helpers in the ui
 * package, and any other value goes to SettingsScreenContent.onDismiss.
 */
package com.pridario.app;

import com.pridario.app.ui.ChatComponentsKt;
import com.pridario.app.ui.ChatScreenBody;
import com.pridario.app.ui.ChatScreenContent;
import com.pridario.app.ui.ChatScreenKt;
import com.pridario.app.ui.ChatViewModel;
import com.pridario.app.ui.SettingsScreenContent;
import kotlin.jvm.functions.Function0;

/** Колбэк без аргументов: по {@link #index} вызывает нужный обработчик для {@link #state}. */
public final class ActionDispatcher implements Function0 {
    public final int index;
    public final ChatViewModel state;

    /**
     * The constructor takes the state first and the index second and does no range check on the
     * index.
     */
    public ActionDispatcher(ChatViewModel state, int index) {
        this.index = index;
        this.state = state;
    }

    /** Обработчик события. */
    @Override
    public final Object invoke() {
        // The index is fixed at construction, so a given dispatcher always calls the same handler.
        // Any value above 16 or below 0, for example 17 or -1, falls to the default branch and
        // calls SettingsScreenContent.onDismiss.
        switch (index) {
            case 0:
                return MainContentHandlers.markUnlocked(state);
            case 1:
                return MainContentHandlers.acceptCall(state);
            case 2:
                return MainContentHandlers.declineCall(state);
            case 3:
                return MainContentHandlers.clearError(state);
            case 4:
                return MainContentHandlers.hangupCall(state);
            case 5:
                return MainContentHandlers.toggleCallMute(state);
            case 6:
                return MainContentHandlers.toggleCallSpeaker(state);
            case 7:
                return MainContentHandlers.back(state);
            case 8:
                return MainContentHandlers.dismissCall(state);
            case 9:
                return MainContentHandlers.markCodeVerified(state);
            case 10:
                return MainContentHandlers.redial(state);
            case 11:
                return PeerCardHandlers.closeChatPeerCard(state);
            case 12:
                return ChatComponentsKt.closePeerCard(state);
            case 13:
                return ChatScreenKt.openPeerCard(state);
            case 14:
                return ChatScreenBody.cancelReply(state);
            case 15:
                return ChatScreenContent.callPeer(state);
            case 16:
                return SettingsScreenContent.openMyCard(state);
            default:
                return SettingsScreenContent.onDismiss(state);
        }
    }
}
