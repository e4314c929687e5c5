/*
 * The one-argument counterpart of ActionDispatcher. Each instance binds a ChatViewModel and
 * an index, and invoke casts its single argument to the type the chosen handler takes (LocalChat,
 * String, JSONObject, Uri or Boolean) and returns that handler's result.
 */
package com.pridario.app;

import android.net.Uri;

import com.pridario.app.data.LocalChat;
import com.pridario.app.ui.ChatScreenKt;
import com.pridario.app.ui.ChatViewModel;
import com.pridario.app.ui.SettingsScreenContent;
import com.pridario.app.ui.StartCallTask;

import org.json.JSONObject;
import kotlin.jvm.functions.Function1;

/** Колбэк с одним аргументом: по {@link #index} передаёт значение нужному обработчику для {@link #state}. */
public final class ValueDispatcher implements Function1 {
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
                return StartCallTask.callKeyFor(state, (String) o);
            case 2:
                return StartCallTask.onRemoteSdp(state, (String) o);
            case 3:
                return StartCallTask.onRemoteIce(state, (JSONObject) o);
            case 4:
                {
                    // In every Boolean branch, unboxing a null throws NullPointerException, and a
                    // value of another type throws ClassCastException before any handler runs.
                    boolean booleanValue = (Boolean) o;
                    return StartCallTask.setMicMuted(state, booleanValue);
                }
            case 5:
                return ChatScreenKt.onGalleryPicked(state, (Uri) o);
            case 6:
                return ChatScreenKt.onFilePicked(state, (Uri) o);
            case 7:
                {
                    boolean booleanValue = (Boolean) o;
                    return SettingsScreenContent.setNotifySound(state, booleanValue);
                }
            case 8:
                {
                    boolean booleanValue = (Boolean) o;
                    return SettingsScreenContent.setNotifyVibrate(state, booleanValue);
                }
            case 9:
                {
                    boolean booleanValue = (Boolean) o;
                    return SettingsScreenContent.setBiometric(state, booleanValue);
                }
            default:
                {
                    boolean booleanValue = (Boolean) o;
                    return SettingsScreenContent.setRelayOnly(state, booleanValue);
                }
        }
    }
}
