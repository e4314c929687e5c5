/*
 * Passes the a.a_2.q() vector to q0_2.a with null text, a null third argument and 0L color.
 * VerifyKeysIconSlot makes exactly this call.
 */
package com.pridario.app.ui;

import M.q0_2;

public final class ChatIconPlaceholder implements X1.e_2 {
    public static final ChatIconPlaceholder INSTANCE;

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((P.m_2) composer, ((Number) changed).intValue());
        return K1.n_2.a;
    }

    public final void invoke(P.m_2 composer, int changed) {
        if ((changed & 3) == 2) {
            P.q_2 composerImpl = (P.q_2) composer;
            if (composerImpl.B()) {
                composerImpl.P();
                return;
            }
        }
        // 48 and 12 are the pair used wherever the third and fourth arguments are null and 0L.
        q0_2.a(a.a_2.q(), null, null, 0L, composer, 48, 12);
    }

    static {
        ChatIconPlaceholder obj = new ChatIconPlaceholder();
        INSTANCE = obj;
    }
}
