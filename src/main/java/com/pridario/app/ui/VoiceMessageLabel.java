/*
 * A singleton with no state of its own: its invoke passes the r0.c_2.v() vector and the text
 * "Голосовое сообщение" ("Voice message") to q0_2.a, with a null third argument and 0L color.
 */
package com.pridario.app.ui;

import M.q0_2;

public final class VoiceMessageLabel implements X1.e_2 {
    public static final VoiceMessageLabel INSTANCE;

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((P.m_2) composer, ((Number) changed).intValue());
        return K1.n_2.a;
    }

    public final void invoke(P.m_2 composer, int changed) {
        // Only changed values whose low bits are 2, such as 2 or 6, can skip the call, and only
        // when B() returns true.
        if ((changed & 3) == 2) {
            P.q_2 composerImpl = (P.q_2) composer;
            if (composerImpl.B()) {
                composerImpl.P();
                return;
            }
        }
        q0_2.a(r0.c_2.v(), "Голосовое сообщение",
                null, 0L, composer, 48, 12);
    }

    static {
        VoiceMessageLabel obj = new VoiceMessageLabel();
        INSTANCE = obj;
    }
}
