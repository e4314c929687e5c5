/*
 * Passes the a.a_2.n() vector to q0_2.a with null text, a null third argument and AppColors'
 * danger color.
 */
package com.pridario.app.ui;

import M.q0_2;

public final class DangerIconSlot implements X1.e_2 {
    public static final DangerIconSlot INSTANCE;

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
        // Giving a color while the third argument stays null goes with 48 and 4.
        // CancelRecordingButton uses the same vector with 0L color and 12.
        q0_2.a(a.a_2.n(), null, null,
                AppColors.INSTANCE.getDanger_0d7_KjU(), composer, 48, 4);
    }

    static {
        DangerIconSlot obj = new DangerIconSlot();
        INSTANCE = obj;
    }
}
