/*
 * A three-argument singleton that passes "Закрыть" ("Close") to F1_2.b with 0L color.
 * CloseAccentButton instead passes AppColors' accent color and 131066.
 */
package com.pridario.app.ui;

import M.F1_2;
import kotlin.jvm.functions.Function3;

public final class CloseButtonAlt implements Function3 {
    public static final CloseButtonAlt INSTANCE;

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        invoke((y.T_2) scope, (P.m_2) composer, ((Number) changed).intValue());
        return K1.n_2.a;
    }

    public final void invoke(y.T_2 scope, P.m_2 composer, int changed) {
        // changed & 17 must equal 16 before the composer is cast and B() is called.
        if ((changed & 0x11) == 16) {
            P.q_2 composerImpl = (P.q_2) composer;
            if (composerImpl.B()) {
                composerImpl.P();
                return;
            }
        }
        F1_2.b("Закрыть", null, 0L, 0L, null, null,
                null, 0L,
                null, 0L, 0, false,
                0, 0, null, composer,
                6, 0, 131070);
    }

    static {
        CloseButtonAlt obj = new CloseButtonAlt();
        INSTANCE = obj;
    }
}
