/*
 * Cancel label for the logout confirmation. Its text and color match CancelButtonContent, but it
 * is a separate singleton, wrapped under its own key in SecuritySettingsContent.
 */
package com.pridario.app.ui;

import M.F1_2;
import kotlin.jvm.functions.Function3;

public final class CancelLogoutButtonContent implements Function3 {

    public static final CancelLogoutButtonContent INSTANCE = new CancelLogoutButtonContent();

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        // A wrong type in any of the three arguments fails here with ClassCastException.
        invoke((y.T_2) scope, (P.m_2) composer, ((Number) changed).intValue());
        return K1.n_2.a;
    }

    public void invoke(y.T_2 TextButton, P.m_2 composer, int changed) {
        // Skip recomposition when nothing changed and the composer allows it
        if ((changed & 0x11) != 16 || !((P.q_2) composer).B()) {
            // The mask check uses bits 0 and 4 only, so the other bits of changed never affect
            // whether this label is drawn.
            F1_2.b("Отмена", null, AppColors.INSTANCE.getTextSecondary_0d7_KjU(), 0L, null, null, null, 0L,
                    null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131066);
        } else {
            ((P.q_2) composer).P();
        }
    }
}
