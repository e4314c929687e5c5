/*
 * A three-argument singleton that passes the text "Очистить" ("Clear") with AppColors' danger
 * color to F1_2.b.
 */
package com.pridario.app.ui;

import M.F1_2;
import kotlin.jvm.functions.Function3;

public final class ClearTextButton implements Function3 {
    public static final ClearTextButton INSTANCE;

    /**
     * A scope that is not a y.T_2, or a changed value that is not a Number, throws
     * ClassCastException before anything is passed on.
     */
    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        invoke((y.T_2) scope, (P.m_2) composer, ((Number) changed).intValue());
        return K1.n_2.a;
    }

    public final void invoke(y.T_2 scope, P.m_2 composer, int changed) {
        // 0x11 is 17, so changed = 16 or 48 leaves 16 and reaches the B() test, while 17 always
        // goes on to F1_2.b.
        if ((changed & 0x11) == 16) {
            P.q_2 composerImpl = (P.q_2) composer;
            if (composerImpl.B()) {
                composerImpl.P();
                return;
            }
        }
        F1_2.b(
                "Очистить",
                null,
                AppColors.INSTANCE.getDanger_0d7_KjU(),
                0L,
                null,
                null,
                null, 0L,
                null,
                0L,
                0,
                false,
                0, 0, null, composer, 6, 0, 131066);
    }

    static {
        ClearTextButton obj = new ClearTextButton();
        INSTANCE = obj;
    }
}
