/*
 * Passes the r0.c_2.r() vector to q0_2.a with null text and 0L color, the same call as
 * FileIconSlot.
 */
package com.pridario.app.ui;

import M.q0_2;

public final class FileCaptionIconSlot implements X1.e_2 {
    public static final FileCaptionIconSlot INSTANCE;

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((P.m_2) composer, ((Number) changed).intValue());
        return K1.n_2.a;
    }

    public final void invoke(P.m_2 composer, int changed) {
        // The early return needs changed & 3 equal to 2 and B() true.
        if ((changed & 3) == 2) {
            P.q_2 composerImpl = (P.q_2) composer;
            if (composerImpl.B()) {
                composerImpl.P();
                return;
            }
        }
        q0_2.a(r0.c_2.r(), null, null, 0L, composer, 48, 12);
    }

    static {
        FileCaptionIconSlot obj = new FileCaptionIconSlot();
        INSTANCE = obj;
    }
}
