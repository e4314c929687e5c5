/*
 * Passes the label "Пароль" ("Password") to F1_2.b with 0L in the color position.
 */
package com.pridario.app.ui;

import M.F1_2;

public final class PasswordLabel implements X1.e_2 {
    public static final PasswordLabel INSTANCE;

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((P.m_2) composer, ((Number) changed).intValue());
        return K1.n_2.a;
    }

    public final void invoke(P.m_2 composer, int changed) {
        // The cast to P.q_2 happens only after the bit test passes, so when changed & 3 is not 2,
        // any P.m_2 composer is accepted.
        if ((changed & 3) == 2) {
            P.q_2 composerImpl = (P.q_2) composer;
            if (composerImpl.B()) {
                composerImpl.P();
                return;
            }
        }
        F1_2.b("Пароль", null, 0L, 0L,
                null, null, null, 0L,
                null, 0L, 0, false,
                0, 0, null, composer,
                6, 0, 131070);
    }

    static {
        PasswordLabel obj = new PasswordLabel();
        INSTANCE = obj;
    }
}
