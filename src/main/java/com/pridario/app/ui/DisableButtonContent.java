/*
 * Button content for the disable action in the PIN-off confirmation; the label is drawn in the
 * danger color to set it apart from the keep option.
 */
package com.pridario.app.ui;

import M.F1_2;
import kotlin.jvm.functions.Function3;

public final class DisableButtonContent implements Function3 {

    public static final DisableButtonContent INSTANCE = new DisableButtonContent();

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        // Unboxes the third argument through Number, so any boxed numeric type is accepted.
        invoke((y.T_2) scope, (P.m_2) composer, ((Number) changed).intValue());
        return K1.n_2.a;
    }

    public void invoke(y.T_2 TextButton, P.m_2 composer, int changed) {
        // Skip recomposition when nothing changed and the composer allows it
        if ((changed & 0x11) != 16 || !((P.q_2) composer).B()) {
            // For changed = 16 this is skipped only when B() also returns true; otherwise P() is
            // never called.
            F1_2.b("Выключить", null, AppColors.INSTANCE.getDanger_0d7_KjU(), 0L, null, null, null, 0L, null, 0L,
                    0, false, 0, 0, null, composer, 6, 0, 131066);
        } else {
            ((P.q_2) composer).P();
        }
    }
}
