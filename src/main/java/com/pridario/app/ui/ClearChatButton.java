/*
 * Passes "Очистить чат" ("Clear chat") in AppColors' danger color to F1_2.b. DangerIconSlot,
 * wrapped next as lambda_21, passes the same color to q0_2.a.
 */
package com.pridario.app.ui;

import M.F1_2;

public final class ClearChatButton implements X1.e_2 {
    public static final ClearChatButton INSTANCE;

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((P.m_2) composer, ((Number) changed).intValue());
        return K1.n_2.a;
    }

    public final void invoke(P.m_2 composer, int changed) {
        // This is the two-argument form, so the mask is 3 and the skip value 2, unlike the 0x11
        // and 16 used by the three-argument classes.
        if ((changed & 3) == 2) {
            P.q_2 composerImpl = (P.q_2) composer;
            if (composerImpl.B()) {
                composerImpl.P();
                return;
            }
        }
        F1_2.b(
                "Очистить чат",
                null,
                AppColors.INSTANCE.getDanger_0d7_KjU(),
                0L,
                null,
                null,
                null, 0L,
                null,
                0L, 0, false,
                0, 0,
                null, composer,
                6, 0, 131066);
    }

    static {
        ClearChatButton obj = new ClearChatButton();
        INSTANCE = obj;
    }
}
