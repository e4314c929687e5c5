/*
 * Passes "Отображаемое имя (необязательно)" ("Display name (optional)") to F1_2.b with 0L color.
 */
package com.pridario.app.ui;

import M.F1_2;

public final class DisplayNameHint implements X1.e_2 {
    public static final DisplayNameHint INSTANCE;

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((P.m_2) composer, ((Number) changed).intValue());
        return K1.n_2.a;
    }

    public final void invoke(P.m_2 composer, int changed) {
        // When changed & 3 equals 2, the composer must be a P.q_2, or the cast throws before B()
        // is called.
        if ((changed & 3) == 2) {
            P.q_2 composerImpl = (P.q_2) composer;
            if (composerImpl.B()) {
                composerImpl.P();
                return;
            }
        }
        F1_2.b("Отображаемое имя (необязательно)", null, 0L, 0L,
                null, null, null, 0L,
                null, 0L, 0, false,
                0, 0, null, composer,
                6, 0, 131070);
    }

    static {
        DisplayNameHint obj = new DisplayNameHint();
        INSTANCE = obj;
    }
}
