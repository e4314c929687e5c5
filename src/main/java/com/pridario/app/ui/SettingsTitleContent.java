/*
 * Renders the settings heading text through F1_2.b, styled with the g entry of the M1_2 value that
 * the composer's k returns for key N1_2.a.
 */
package com.pridario.app.ui;

import M.F1_2;
import M.M1_2;
import M.N1_2;

public final class SettingsTitleContent implements X1.e_2 {

    public static final SettingsTitleContent INSTANCE = new SettingsTitleContent();

    @Override
    public Object invoke(Object composer, Object changed) {
        // Unboxes the change flags and always returns K1.n_2.a as the unit result of the generic
        // call.
        invoke((P.m_2) composer, ((Number) changed).intValue());
        return K1.n_2.a;
    }

    public void invoke(P.m_2 composer, int changed) {
        // Skip recomposition when nothing changed and the composer allows it
        if ((changed & 3) != 2 || !((P.q_2) composer).B()) {
            // With changed = 2, the expression 2 & 3 gives 2, so this step is skipped only when
            // B() reports true.
            F1_2.b("Настройки", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
                    ((M1_2) ((P.q_2) composer).k(N1_2.a)).g, composer, 6, 0, 65534);
        } else {
            ((P.q_2) composer).P();
        }
    }
}
