/*
 * Passes the L1.x_2.u() vector to q0_2.a, together with "Отменить ответ" ("Cancel reply"), a
 * c_2.h(b0.m_2.a, 18) argument and AppColors' muted text color.
 */
package com.pridario.app.ui;

import M.q0_2;

import androidx.compose.foundation.layout.c_2;

public final class CancelReplyLabel implements X1.e_2 {
    public static final CancelReplyLabel INSTANCE;

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((P.m_2) composer, ((Number) changed).intValue());
        return K1.n_2.a;
    }

    public final void invoke(P.m_2 composer, int changed) {
        // When changed & 3 is not 2, the call runs on every invocation.
        if ((changed & 3) == 2) {
            P.q_2 composerImpl = (P.q_2) composer;
            if (composerImpl.B()) {
                composerImpl.P();
                return;
            }
        }
        q0_2.a(L1.x_2.u(),
                "Отменить ответ",
                c_2.h(b0.m_2.a, 18),
                AppColors.INSTANCE.getTextMuted_0d7_KjU(), composer, 432, 0);
    }

    static {
        CancelReplyLabel obj = new CancelReplyLabel();
        INSTANCE = obj;
    }
}
