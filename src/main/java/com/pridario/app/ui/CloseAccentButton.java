/*
 * A three-argument singleton that passes "Закрыть" ("Close") in AppColors' accent color to F1_2.b.
 * CloseButtonAlt passes the same text with 0L instead.
 */
package com.pridario.app.ui;

import M.F1_2;
import kotlin.jvm.functions.Function3;

public final class CloseAccentButton implements Function3 {
    public static final CloseAccentButton INSTANCE;

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        invoke((y.T_2) scope, (P.m_2) composer, ((Number) changed).intValue());
        return K1.n_2.a;
    }

    public final void invoke(y.T_2 scope, P.m_2 composer, int changed) {
        // The call is skipped only when the masked value is 16; for masked values 0, 1 or 17 the
        // call always happens.
        if ((changed & 0x11) == 16) {
            P.q_2 composerImpl = (P.q_2) composer;
            if (composerImpl.B()) {
                composerImpl.P();
                return;
            }
        }
        F1_2.b("Закрыть", null, AppColors.INSTANCE.getAccent_0d7_KjU(), 0L,
                null, null, null,
                0L, null, 0L, 0, false,
                0, 0, null, composer,
                6, 0, 131066);
    }

    static {
        CloseAccentButton obj = new CloseAccentButton();
        INSTANCE = obj;
    }
}
