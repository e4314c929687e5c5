/*
 * Passes "Сообщение" ("Message") in AppColors' primary text color to F1_2.b.
 */
package com.pridario.app.ui;

import M.F1_2;

public final class MessageLabel implements X1.e_2 {
    public static final MessageLabel INSTANCE;

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((P.m_2) composer, ((Number) changed).intValue());
        return K1.n_2.a;
    }

    public final void invoke(P.m_2 composer, int changed) {
        // changed = 6 gives 6 & 3 = 2, so the composer is cast to P.q_2 and B() is called on it; a
        // composer of another type fails that cast.
        if ((changed & 3) == 2) {
            P.q_2 composerImpl = (P.q_2) composer;
            if (composerImpl.B()) {
                composerImpl.P();
                return;
            }
        }
        F1_2.b("Сообщение", null, AppColors.INSTANCE.getTextPrimary_0d7_KjU(),
                0L, null, null,
                null, 0L,
                null, 0L, 0, false,
                0, 0, null, composer,
                6, 0, 131066);
    }

    static {
        MessageLabel obj = new MessageLabel();
        INSTANCE = obj;
    }
}
