/*
 * Passes the L1.x_2.x() vector to q0_2.a with null text, a null third argument and 0L color.
 * PhotoCaptionIconSlot makes the same call.
 */
package com.pridario.app.ui;

import M.q0_2;

public final class CloseIconSlot implements X1.e_2 {
    public static final CloseIconSlot INSTANCE;

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((P.m_2) composer, ((Number) changed).intValue());
        return K1.n_2.a;
    }

    public final void invoke(P.m_2 composer, int changed) {
        // changed & 3 equal to 2 together with B() true ends the method early.
        if ((changed & 3) == 2) {
            P.q_2 composerImpl = (P.q_2) composer;
            if (composerImpl.B()) {
                composerImpl.P();
                return;
            }
        }
        q0_2.a(L1.x_2.x(), null, null, 0L, composer, 48, 12);
    }

    static {
        CloseIconSlot obj = new CloseIconSlot();
        INSTANCE = obj;
    }
}
