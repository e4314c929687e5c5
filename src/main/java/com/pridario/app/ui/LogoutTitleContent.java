/*
 * Renders the question asking whether to log out of the account, in the primary text color, as the
 * logout confirmation title.
 */
package com.pridario.app.ui;

import M.F1_2;

public final class LogoutTitleContent implements X1.e_2 {

    public static final LogoutTitleContent INSTANCE = new LogoutTitleContent();

    @Override
    public Object invoke(Object composer, Object changed) {
        // Unboxes the change flags from any Number and returns K1.n_2.a.
        invoke((P.m_2) composer, ((Number) changed).intValue());
        return K1.n_2.a;
    }

    public void invoke(P.m_2 composer, int changed) {
        // Skip recomposition when nothing changed and the composer allows it
        if ((changed & 3) != 2 || !((P.q_2) composer).B()) {
            // Redrawn whenever the low two bits differ from 2, or whenever B() returns false.
            F1_2.b("Выйти из аккаунта?", null, AppColors.INSTANCE.getTextPrimary_0d7_KjU(), 0L, null, null, null,
                    0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131066);
        } else {
            ((P.q_2) composer).P();
        }
    }
}
