/*
 * Maps many no-argument UI callbacks onto one class. Each instance pairs a ChatViewModel with
 * an index, and invoke calls the static handler for that index and returns its result. Indexes 0
 * to 10 go to MainActivity$b$a, 11 goes to MainActivity$b$a$c, 12 to 16 go to helpers in the ui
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
                return MainActivity$b$a.chatMediaExitButtonOnClick(state);
            case 1:
                return MainActivity$b$a.chatMediaGalleryButtonAttachGrid(state);
            case 2:
                return MainActivity$b$a.chatMediaFileButtonAttachGrid(state);
            case 3:
                return MainActivity$b$a.chatMediaPickerOnDismissRequest(state);
            case 4:
                return MainActivity$b$a.chatMediaExitButtonAttachGrid(state);
            case 5:
                return MainActivity$b$a.chatMediaAttachButtonAttachGrid(state);
            case 6:
                return MainActivity$b$a.chatMediaPrepareInputAttachGrid(state);
            case 7:
                return MainActivity$b$a.chatMediaExitButtonOnBack(state);
            case 8:
                return MainActivity$b$a.chatMediaCameraButtonAttachGrid(state);
            case 9:
                return MainActivity$b$a.chatMediaPickerOnClick(state);
            case 10:
                return MainActivity$b$a.retryDialContent(state);
            case 11:
                return MainActivity$b$a$c.chatMediaPickerOnDismissRequest(state);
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
