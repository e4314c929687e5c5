/*
 * Passes the hint "Латиница, цифры, подчёркивание — от 3 символов" ("Latin letters, digits,
 * underscore, at least 3 characters") to F1_2.b with 0L color.
 */
package com.pridario.app.ui;

import M.F1_2;

public final class LatinHintText implements X1.e_2 {
    public static final LatinHintText INSTANCE;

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
        // This passes text only; the rule it states is not checked here. The value 131070 pairs
        // with the 0L third argument.
        F1_2.b(
                "Латиница, цифры, подчёркивание — от 3 символов",
                null, 0L, 0L, null,
                null, null, 0L, null,
                0L, 0, false,
                0, 0, null, composer,
                6, 0, 131070);
    }

    static {
        LatinHintText obj = new LatinHintText();
        INSTANCE = obj;
    }
}
