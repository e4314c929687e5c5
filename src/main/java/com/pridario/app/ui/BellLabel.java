/*
 * Passes "Звонок" ("Call") in AppColors' primary text color to F1_2.b.
 */
package com.pridario.app.ui;

import M.F1_2;

public final class BellLabel implements X1.e_2 {
    public static final BellLabel INSTANCE;

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((P.m_2) composer, ((Number) changed).intValue());
        return K1.n_2.a;
    }

    public final void invoke(P.m_2 composer, int changed) {
        // changed = 2 reaches B(); changed = 0 or 3 never does and always makes the call.
        if ((changed & 3) == 2) {
            P.q_2 composerImpl = (P.q_2) composer;
            if (composerImpl.B()) {
                composerImpl.P();
                return;
            }
        }
        // The color is read from AppColors each time this runs.
        F1_2.b("Звонок", null, AppColors.INSTANCE.getTextPrimary_0d7_KjU(), 0L,
                null, null, null,
                0L, null, 0L, 0, false,
                0, 0, null, composer,
                6, 0, 131066);
    }

    static {
        BellLabel obj = new BellLabel();
        INSTANCE = obj;
    }
}
