/*
 * Passes "Изменить сообщение" ("Edit message") in AppColors' primary text color to F1_2.b.
 */
package com.pridario.app.ui;

import M.F1_2;

public final class EditMessageLabel implements X1.e_2 {
    public static final EditMessageLabel INSTANCE;

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((P.m_2) composer, ((Number) changed).intValue());
        return K1.n_2.a;
    }

    public final void invoke(P.m_2 composer, int changed) {
        if ((changed & 3) == 2) {
            P.q_2 composerImpl = (P.q_2) composer;
            if (composerImpl.B()) {
                composerImpl.P();
                return;
            }
        }
        // The 6 and 0 before 131066 are the same in every F1_2.b call in this package. Only the
        // last value varies, and it changes with the color argument.
        F1_2.b("Изменить сообщение", null, AppColors.INSTANCE.getTextPrimary_0d7_KjU(),
                0L, null, null,
                null, 0L,
                null, 0L, 0, false,
                0, 0, null, composer,
                6, 0, 131066);
    }

    static {
        EditMessageLabel obj = new EditMessageLabel();
        INSTANCE = obj;
    }
}
