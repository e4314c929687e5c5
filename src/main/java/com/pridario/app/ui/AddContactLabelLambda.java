/*
 * Draws the icon returned by L1.x_2.w() with the content description "Добавить контакт"; unlike
 * MenuIconLambda, this class keeps no cached image of its own.
 */
package com.pridario.app.ui;

import M.q0_2;

/** "Добавить контакт" açıklamalı ikon. */
public final class AddContactLabelLambda implements X1.e_2 {
    public static final AddContactLabelLambda INSTANCE = new AddContactLabelLambda();

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((P.m_2) composer, ((Number) changed).intValue());
        return K1.n_2.a;
    }

    public final void invoke(P.m_2 composer, int i) {
        // Drawing is skipped only when the low two bits of i equal 2 and B() is true; in every
        // other case the icon is drawn.
        if ((i & 3) == 2) {
            P.q_2 composerImpl = (P.q_2) composer;
            if (composerImpl.B()) {
                composerImpl.P();
                return;
            }
        }
        q0_2.a(L1.x_2.w(), "Добавить контакт", null, 0L, composer, 48, 12);
    }
}
