/*
 * Three-argument button content that draws the cancel label in the secondary text color; it has
 * the same shape as the other button contents.
 */
package com.pridario.app.ui;

import M.F1_2;
import kotlin.jvm.functions.Function3;

public final class CancelButtonContent implements Function3 {

    public static final CancelButtonContent INSTANCE = new CancelButtonContent();

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        // The third argument must be a Number; its int value becomes the change flags.
        invoke((y.T_2) scope, (P.m_2) composer, ((Number) changed).intValue());
        return K1.n_2.a;
    }

    public void invoke(y.T_2 TextButton, P.m_2 composer, int changed) {
        // Skip recomposition when nothing changed and the composer allows it
        if ((changed & 0x11) != 16 || !((P.q_2) composer).B()) {
            // Uses the same 0x11 test as the other buttons, so a flags value of 0 always redraws
            // the label.
            F1_2.b("Отмена", null, AppColors.INSTANCE.getTextSecondary_0d7_KjU(), 0L, null, null, null, 0L,
                    null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131066);
        } else {
            ((P.q_2) composer).P();
        }
    }
}
