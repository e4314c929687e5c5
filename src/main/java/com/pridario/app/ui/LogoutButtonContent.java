/*
 * Button content for the logout action, drawn in the danger color like the disable button, to mark
 * it as the destructive choice.
 */
package com.pridario.app.ui;

import M.F1_2;
import kotlin.jvm.functions.Function3;

public final class LogoutButtonContent implements Function3 {

    public static final LogoutButtonContent INSTANCE = new LogoutButtonContent();

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        // Casts the boxed arguments to y.T_2, P.m_2 and int, then returns the unit value K1.n_2.a.
        invoke((y.T_2) scope, (P.m_2) composer, ((Number) changed).intValue());
        return K1.n_2.a;
    }

    public void invoke(y.T_2 TextButton, P.m_2 composer, int changed) {
        // Skip recomposition when nothing changed and the composer allows it
        if ((changed & 0x11) != 16 || !((P.q_2) composer).B()) {
            // With changed = 1, the result of 1 & 0x11 is 1, which is not 16, so the label is
            // always drawn.
            F1_2.b("Выйти", null, AppColors.INSTANCE.getDanger_0d7_KjU(), 0L, null, null, null, 0L, null, 0L,
                    0, false, 0, 0, null, composer, 6, 0, 131066);
        } else {
            ((P.q_2) composer).P();
        }
    }
}
