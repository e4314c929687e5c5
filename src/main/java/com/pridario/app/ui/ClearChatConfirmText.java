/*
 * Passes the question "Очистить чат?" ("Clear chat?") in AppColors' primary text color to F1_2.b,
 * unless the skip test below returns first.
 */
package com.pridario.app.ui;

import M.F1_2;

public final class ClearChatConfirmText implements X1.e_2 {
    public static final ClearChatConfirmText INSTANCE;

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((P.m_2) composer, ((Number) changed).intValue());
        return K1.n_2.a;
    }

    public final void invoke(P.m_2 composer, int changed) {
        // A result of 2 for changed & 3 is not enough by itself: the cast composer's B() must also
        // be true before P() is called and the method returns.
        if ((changed & 3) == 2) {
            P.q_2 composerImpl = (P.q_2) composer;
            if (composerImpl.B()) {
                composerImpl.P();
                return;
            }
        }
        F1_2.b(
                "Очистить чат?",
                null, AppColors.INSTANCE.getTextPrimary_0d7_KjU(),
                0L, null, null, null, 0L,
                null, 0L, 0, false,
                0, 0, null, composer, 6, 0, 131066);
    }

    static {
        ClearChatConfirmText obj = new ClearChatConfirmText();
        INSTANCE = obj;
    }
}
