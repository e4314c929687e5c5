/*
 * Draws the icon returned by r0.c_2.q() through q0_2.a, and passes the back label as the second
 * argument.
 */
package com.pridario.app.ui;

import M.q0_2;

public final class BackButtonContent implements X1.e_2 {

    public static final BackButtonContent INSTANCE = new BackButtonContent();

    @Override
    public Object invoke(Object composer, Object changed) {
        // Bridges the generic call; the result is always K1.n_2.a, not whatever q0_2.a produces.
        invoke((P.m_2) composer, ((Number) changed).intValue());
        return K1.n_2.a;
    }

    public void invoke(P.m_2 composer, int changed) {
        // Skip recomposition when nothing changed and the composer allows it
        if ((changed & 3) != 2 || !((P.q_2) composer).B()) {
            // Emitted whenever the low two bits of changed are not 2, for example when changed is
            // 0.
            q0_2.a(r0.c_2.q(), "Назад", null, 0L, composer, 48, 12);
        } else {
            ((P.q_2) composer).P();
        }
    }
}
