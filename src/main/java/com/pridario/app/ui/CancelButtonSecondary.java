/*
 * A three-argument singleton that passes "Отмена" ("Cancel") with AppColors' secondary text color
 * to F1_2.b, the same call CancelTextButton makes.
 */
package com.pridario.app.ui;

import M.F1_2;
import kotlin.jvm.functions.Function3;

public final class CancelButtonSecondary implements Function3 {
    public static final CancelButtonSecondary INSTANCE;

    /**
     * All three arguments are cast before delegating. A null scope passes its cast, but a null
     * changed fails when intValue() is called.
     */
    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        invoke((y.T_2) scope, (P.m_2) composer, ((Number) changed).intValue());
        return K1.n_2.a;
    }

    public final void invoke(y.T_2 scope, P.m_2 composer, int changed) {
        // Only bits 0x10 and 0x01 of changed are read; 16 alone allows the early return.
        if ((changed & 0x11) == 16) {
            P.q_2 composerImpl = (P.q_2) composer;
            if (composerImpl.B()) {
                composerImpl.P();
                return;
            }
        }
        F1_2.b(
                "Отмена",
                null,
                AppColors.INSTANCE.getTextSecondary_0d7_KjU(),
                0L, null, null,
                null, 0L,
                null, 0L, 0, false,
                0, 0, null, composer,
                6, 0, 131066);
    }

    static {
        CancelButtonSecondary obj = new CancelButtonSecondary();
        INSTANCE = obj;
    }
}
