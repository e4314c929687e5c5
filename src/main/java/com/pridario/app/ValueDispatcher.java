/*
 * The one-argument counterpart of ActionDispatcher. Each instance binds a ChatViewModel and
 * an index, and invoke casts its single argument to the type the chosen handler takes (LocalChat,
 * String, JSONObject, Uri or Boolean) and returns that handler's result.
 */
package com.pridario.app;

import X1.c_2;

import android.net.Uri;

import com.pridario.app.data.LocalChat;
import com.pridario.app.ui.ChatScreenKt;
import com.pridario.app.ui.ChatViewModel;
import com.pridario.app.ui.SettingsScreenContent;
import com.pridario.app.ui.StartCallTask;

import org.json.JSONObject;

/** Колбэк с одним аргументом: по {@link #index} передаёт значение нужному обработчику для {@link #state}. */
public final class ValueDispatcher implements c_2 {
    public final int index;
    public final ChatViewModel state;

    public ValueDispatcher(ChatViewModel state, int index) {
        this.index = index;
        this.state = state;
    }

    /** Обработчик события. */
    @Override
    public final Object invoke(Object o) {
        // Out-of-range indexes, for example 11 or -1, take the default branch, so their argument
        // must be a Boolean.
        switch (index) {
            case 0:
                // Each branch binds the caller to pass the matching type; a null passes the
                // reference casts and reaches the handler unchanged.
                return MainContentHandlers.openChat(state, (LocalChat) o);
            case 1:
                return StartCallTask.chatMediaGalleryButtonOnClick(state, (String) o);
            case 2:
                return StartCallTask.chatMediaFileButtonOnClick(state, (String) o);
            case 3:
                return StartCallTask.chatMediaPickerOnSettingsClick(state, (JSONObject) o);
            case 4:
                {
                    // In every Boolean branch, unboxing a null throws NullPointerException, and a
                    // value of another type throws ClassCastException before any handler runs.
                    boolean booleanValue = (Boolean) o;
                    return StartCallTask.chatMediaPickerOnKeyboardClick(state, booleanValue);
                }
            case 5:
                return ChatScreenKt.chatMediaAttachButtonOnClick(state, (Uri) o);
            case 6:
                return ChatScreenKt.chatMediaPrepareInput(state, (Uri) o);
            case 7:
                {
                    boolean booleanValue = (Boolean) o;
                    return SettingsScreenContent.chatMediaFrameOnClick(state, booleanValue);
                }
            case 8:
                {
                    boolean booleanValue = (Boolean) o;
                    return SettingsScreenContent.retryDialContent(state, booleanValue);
                }
            case 9:
                {
                    boolean booleanValue = (Boolean) o;
                    return SettingsScreenContent.chatMediaAttachButtonOnClick(state, booleanValue);
                }
            default:
                {
                    boolean booleanValue = (Boolean) o;
                    return SettingsScreenContent.chatMediaPickerOnKeyboardClick(state, booleanValue);
                }
        }
    }
}
