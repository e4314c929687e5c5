/*
 * Carries four captured values and forwards them to one of two actions, a long-press handler or
 * playback toggling. Each constructor fixes the mode and stores different types in owner, first
 * and second, and invoke casts them back by mode.
 */
package com.pridario.app.ui;

import P.b0_2;

import com.pridario.app.data.AudioPlayer;
import com.pridario.app.data.LocalMessage;
import kotlin.jvm.functions.Function0;

// No-argument callback: `mode` selects the function the captured values are forwarded to.
public final class SwitchedDualSupplier implements Function0 {
    public final int mode;
    public final Object owner;
    /**
     * A state holder under both constructors, passed as the second argument for mode 0 and the
     * last argument for mode 1.
     */
    public final b0_2 state;
    public final Object first;
    public final Object second;

    /**
     * Always builds mode 0, with first and second holding state holders that the long-press branch
     * casts back to b0_2.
     */
    public SwitchedDualSupplier(ChatViewModel chatViewModel, b0_2 longPressHandled, b0_2 menuExpanded, b0_2 detailsExpanded) {
        this.mode = 0;
        this.owner = chatViewModel;
        this.state = longPressHandled;
        this.first = menuExpanded;
        this.second = detailsExpanded;
    }

    /**
     * Always builds mode 1, storing the player in first and the message in second for the playback
     * branch.
     */
    public SwitchedDualSupplier(m2.d_2 scope, AudioPlayer player, LocalMessage message, b0_2 file) {
        this.mode = 1;
        this.owner = scope;
        this.first = player;
        this.second = message;
        this.state = file;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            // Taken by mode 1 and any value other than 0, and it expects owner, first and second
            // to hold the mode 1 types.
            default: return ChatScreenKt.togglePlayback((m2.d_2) owner, (AudioPlayer) first, (LocalMessage) second, state);
            case 0: return ChatComponentsKt.onChatLongPress((ChatViewModel) owner, state, (b0_2) first, (b0_2) second);
        }
    }
}
