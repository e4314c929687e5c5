/*
 * Passes the a.a_2.q() vector to q0_2.a with null text and 0L color; ChatIconPlaceholder makes the
 * same call.
 */
package com.pridario.app.ui;

import M.q0_2;

public final class VerifyKeysIconSlot implements X1.e_2 {
    public static final VerifyKeysIconSlot INSTANCE;

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((P.m_2) composer, ((Number) changed).intValue());
        return K1.n_2.a;
    }

    public final void invoke(P.m_2 composer, int changed) {
        // The call is skipped only when changed & 3 equals 2 and B() is true on the P.q_2
        // composer.
        if ((changed & 3) == 2) {
            P.q_2 composerImpl = (P.q_2) composer;
            if (composerImpl.B()) {
                composerImpl.P();
                return;
            }
        }
        q0_2.a(a.a_2.q(), null, null, 0L, composer, 48, 12);
    }

    static {
        VerifyKeysIconSlot obj = new VerifyKeysIconSlot();
        INSTANCE = obj;
    }
}
