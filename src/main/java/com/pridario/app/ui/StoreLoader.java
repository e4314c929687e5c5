/*
 * A no-argument action that passes its LocalMessage and P.b0_2 store to chatScreenMessageBinder
 * for kind 0, or to bindChatItem for any other kind.
 */
package com.pridario.app.ui;

import com.pridario.app.data.LocalMessage;
import kotlin.jvm.functions.Function0;

public final class StoreLoader implements Function0 {

    // Selects which action runs on invoke
    public final int kind;
    public final LocalMessage message;
    public final P.b0_2 store;

    public StoreLoader(LocalMessage localMessage, P.b0_2 store, int kind) {
        this.kind = kind;
        this.message = localMessage;
        this.store = store;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            // The same pair of values goes to both targets in the same order; only kind decides
            // which one runs.
            case 0:
                return ChatScreenKt.chatScreenMessageBinder(message, store);
            default:
                return ChatScreenKt.bindChatItem(message, store);
        }
    }
}
