/*
 * Passes the L1.x_2.x() vector to q0_2.a with null text and 0L color, the same call as
 * CloseIconSlot.
 */
package com.pridario.app.ui;

import M.q0_2;

public final class PhotoCaptionIconSlot implements X1.e_2 {
    public static final PhotoCaptionIconSlot INSTANCE;

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((P.m_2) composer, ((Number) changed).intValue());
        return K1.n_2.a;
    }

    public final void invoke(P.m_2 composer, int changed) {
        // The skip path runs only when changed & 3 equals 2 and B() is true on the composer cast
        // to P.q_2; it then calls P().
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
        PhotoCaptionIconSlot obj = new PhotoCaptionIconSlot();
        INSTANCE = obj;
    }
}
