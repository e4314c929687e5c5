/*
 * Passes the a.a_2.n() vector with "Отменить запись" ("Cancel recording") to q0_2.a, with a null
 * third argument and 0L color.
 */
package com.pridario.app.ui;

import M.q0_2;

public final class CancelRecordingButton implements X1.e_2 {
    public static final CancelRecordingButton INSTANCE;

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
        // This uses the same vector as DangerIconSlot but a 0L color, so the last argument is 12
        // rather than 4.
        q0_2.a(a.a_2.n(),
                "Отменить запись", null, 0L, composer, 48, 12);
    }

    static {
        CancelRecordingButton obj = new CancelRecordingButton();
        INSTANCE = obj;
    }
}
