/*
 * A three-argument singleton that passes "Удалить" ("Delete") in AppColors' danger color to
 * F1_2.b. ClearTextButton and ClearChatButton pass that color too.
 */
package com.pridario.app.ui;

import M.F1_2;
import kotlin.jvm.functions.Function3;

public final class DeleteButton implements Function3 {
    public static final DeleteButton INSTANCE;

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        invoke((y.T_2) scope, (P.m_2) composer, ((Number) changed).intValue());
        return K1.n_2.a;
    }

    public final void invoke(y.T_2 scope, P.m_2 composer, int changed) {
        // A masked value of 16 together with B() true makes it call P() and return; any other
        // value always leads to F1_2.b.
        if ((changed & 0x11) == 16) {
            P.q_2 composerImpl = (P.q_2) composer;
            if (composerImpl.B()) {
                composerImpl.P();
                return;
            }
        }
        F1_2.b("Удалить", null, AppColors.INSTANCE.getDanger_0d7_KjU(), 0L,
                null, null, null,
                0L, null, 0L, 0, false,
                0, 0, null, composer,
                6, 0, 131066);
    }

    static {
        DeleteButton obj = new DeleteButton();
        INSTANCE = obj;
    }
}
