/*
 * A three-argument singleton that passes "Отмена" ("Cancel") and AppColors' secondary text color
 * to F1_2.b. CancelButtonSecondary, CancelButtonTertiary, CancelButtonAlt and CancelButtonDefault
 * make the identical call.
 */
package com.pridario.app.ui;

import M.F1_2;
import kotlin.jvm.functions.Function3;

public final class CancelTextButton implements Function3 {
    public static final CancelTextButton INSTANCE;

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        invoke((y.T_2) scope, (P.m_2) composer, ((Number) changed).intValue());
        return K1.n_2.a;
    }

    public final void invoke(y.T_2 scope, P.m_2 composer, int changed) {
        // With changed = 16, the mask 0x11 leaves 16, so B() decides whether P() runs and the call
        // is skipped.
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
        CancelTextButton obj = new CancelTextButton();
        INSTANCE = obj;
    }
}
