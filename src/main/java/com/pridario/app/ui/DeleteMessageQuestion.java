/*
 * Passes the question "Удалить сообщение?" ("Delete message?") in AppColors' primary text color to
 * F1_2.b.
 */
package com.pridario.app.ui;

import M.F1_2;

public final class DeleteMessageQuestion implements X1.e_2 {
    public static final DeleteMessageQuestion INSTANCE;

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((P.m_2) composer, ((Number) changed).intValue());
        return K1.n_2.a;
    }

    public final void invoke(P.m_2 composer, int changed) {
        // A changed value of 2 or 6 reaches B(); 0, 1 or 3 goes straight to the call.
        if ((changed & 3) == 2) {
            P.q_2 composerImpl = (P.q_2) composer;
            if (composerImpl.B()) {
                composerImpl.P();
                return;
            }
        }
        // 131066 goes with passing a color; the calls that pass 0L use 131070.
        F1_2.b("Удалить сообщение?", null,
                AppColors.INSTANCE.getTextPrimary_0d7_KjU(),
                0L, null, null,
                null, 0L,
                null, 0L, 0, false,
                0, 0, null, composer,
                6, 0, 131066);
    }

    static {
        DeleteMessageQuestion obj = new DeleteMessageQuestion();
        INSTANCE = obj;
    }
}
