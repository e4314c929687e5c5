/*
 * Renders a notice in the secondary text color. It says the keys stay on the device, the
 * conversation is not deleted, and signing in again will need a login and password.
 */
package com.pridario.app.ui;

import M.F1_2;

public final class KeysNoticeContent implements X1.e_2 {

    public static final KeysNoticeContent INSTANCE = new KeysNoticeContent();

    @Override
    public Object invoke(Object composer, Object changed) {
        // A non-Number second argument would throw ClassCastException here, before anything is
        // drawn.
        invoke((P.m_2) composer, ((Number) changed).intValue());
        return K1.n_2.a;
    }

    public void invoke(P.m_2 composer, int changed) {
        // Skip recomposition when nothing changed and the composer allows it
        if ((changed & 3) != 2 || !((P.q_2) composer).B()) {
            // With changed equal to 0 or 1, the masked value is not 2, so the text is always
            // emitted, whatever B() would return.
            F1_2.b("Ключи останутся на устройстве, переписка не удалится. Для входа понадобится логин и пароль.",
                    null, AppColors.INSTANCE.getTextSecondary_0d7_KjU(), 0L, null, null, null, 0L, null, 0L,
                    0, false, 0, 0, null, composer, 6, 0, 131066);
        } else {
            ((P.q_2) composer).P();
        }
    }
}
