/*
 * Passes the hint "Не короче 10 символов. Восстановления нет — запомните его" ("At least 10
 * characters. There is no recovery, remember it") to F1_2.b with 0L color.
 */
package com.pridario.app.ui;

import M.F1_2;

public final class ShortPasswordHint implements X1.e_2 {
    public static final ShortPasswordHint INSTANCE;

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
        // This passes text only; the 10-character minimum it names is not checked here. 131070
        // matches the 0L color.
        F1_2.b(
                "Не короче 10 символов. Восстановления нет — запомните его",
                null,
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                0L,
                0,
                false,
                0, 0, null, composer, 6, 0, 131070);
    }

    static {
        ShortPasswordHint obj = new ShortPasswordHint();
        INSTANCE = obj;
    }
}
