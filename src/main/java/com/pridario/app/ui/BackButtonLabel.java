/*
 * Passes the r0.c_2.q() vector to q0_2.a, together with "Назад" ("Back") and AppColors' primary
 * text color.
 */
package com.pridario.app.ui;

import M.q0_2;

public final class BackButtonLabel implements X1.e_2 {
    public static final BackButtonLabel INSTANCE;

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
        // A last argument of 4 rather than 12 goes with giving a color while the third argument
        // stays null.
        q0_2.a(r0.c_2.q(), "Назад", null,
                AppColors.INSTANCE.getTextPrimary_0d7_KjU(), composer, 48, 4);
    }

    static {
        BackButtonLabel obj = new BackButtonLabel();
        INSTANCE = obj;
    }
}
