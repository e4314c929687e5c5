/*
 * A three-argument singleton that passes "Отмена" ("Cancel") with AppColors' secondary text color
 * to F1_2.b. ChatComposableSingletons keeps it as lambda_47.
 */
package com.pridario.app.ui;

import M.F1_2;
import kotlin.jvm.functions.Function3;

public final class CancelButtonAlt implements Function3 {
    public static final CancelButtonAlt INSTANCE;

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        invoke((y.T_2) scope, (P.m_2) composer, ((Number) changed).intValue());
        return K1.n_2.a;
    }

    public final void invoke(y.T_2 scope, P.m_2 composer, int changed) {
        // changed = 48 masks to 16 and reaches B(); changed = 49 masks to 17 and goes straight on
        // to the call.
        if ((changed & 0x11) == 16) {
            P.q_2 composerImpl = (P.q_2) composer;
            if (composerImpl.B()) {
                composerImpl.P();
                return;
            }
        }
        F1_2.b("Отмена", null, AppColors.INSTANCE.getTextSecondary_0d7_KjU(),
                0L, null, null,
                null, 0L,
                null, 0L, 0, false,
                0, 0, null, composer,
                6, 0, 131066);
    }

    static {
        CancelButtonAlt obj = new CancelButtonAlt();
        INSTANCE = obj;
    }
}
