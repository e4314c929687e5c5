/*
 * Combines a view model, a peer name and a callback into either a call action or a menu selection,
 * chosen by mode, with the same argument order in both.
 */
package com.pridario.app.ui;

import kotlin.jvm.functions.Function0;

// No-argument callback: `mode` selects the function the captured values are forwarded to.
public final class SwitchedNamedSupplier implements Function0 {
    public final int mode;
    public final ChatViewModel viewModel;
    public final String peerName;
    public final Function0 callback;

    public SwitchedNamedSupplier(ChatViewModel chatViewModel, String peerName, Function0 activate, int mode) {
        this.mode = mode;
        this.viewModel = chatViewModel;
        this.peerName = peerName;
        this.callback = activate;
    }

    @Override
    public final Object invoke() {
        // Only mode 0 places a call, and every other mode runs the menu selection.
        switch (mode) {
            default: return ChatScreenKt$PeerMenu.onSelect(viewModel, peerName, callback);
            case 0: return ChatScreenKt$PeerActions.onCall(viewModel, peerName, callback);
        }
    }
}
