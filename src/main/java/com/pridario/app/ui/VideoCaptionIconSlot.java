/*
 * Passes the L1.x_2.z() vector to q0_2.a with null text and 0L color, matching SecondaryIconSlot.
 */
package com.pridario.app.ui;

import M.q0_2;

public final class VideoCaptionIconSlot implements X1.e_2 {
    public static final VideoCaptionIconSlot INSTANCE;

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((P.m_2) composer, ((Number) changed).intValue());
        return K1.n_2.a;
    }

    public final void invoke(P.m_2 composer, int changed) {
        // Only changed & 3 equal to 2 together with B() true avoids the call.
        if ((changed & 3) == 2) {
            P.q_2 composerImpl = (P.q_2) composer;
            if (composerImpl.B()) {
                composerImpl.P();
                return;
            }
        }
        q0_2.a(L1.x_2.z(), null, null, 0L, composer, 48, 12);
    }

    static {
        VideoCaptionIconSlot obj = new VideoCaptionIconSlot();
        INSTANCE = obj;
    }
}
