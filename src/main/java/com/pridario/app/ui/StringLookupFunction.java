/*
 * A one-argument callback that passes a string, together with its CallManager, to
 * ChatViewModel.sendLocalDescription for kind 0, or to failRtcCall for any other kind.
 */
package com.pridario.app.ui;

import com.pridario.app.data.CallManager;
import kotlin.jvm.functions.Function1;

public final class StringLookupFunction implements Function1 {

    public final CallManager source;
    // Selects which handler receives the string
    public final int kind;

    public StringLookupFunction(CallManager callManager, int kind) {
        // kind is stored as given, so any value other than 0 selects failRtcCall.
        this.kind = kind;
        this.source = callManager;
    }

    @Override
    public Object invoke(Object value) {
        switch (kind) {
            case 0:
                // A null argument passes the String cast and is forwarded as null; a non-String
                // throws ClassCastException.
                return ChatViewModel.sendLocalDescription(source, (String) value);
            default:
                return ChatViewModel.failRtcCall(source, (String) value);
        }
    }
}
