/*
 * Renders the question asking whether to turn off the PIN code, in the primary text color, as the
 * title of that confirmation.
 */
package com.pridario.app.ui;

import M.F1_2;

public final class DisablePinTitleContent implements X1.e_2 {

    public static final DisablePinTitleContent INSTANCE = new DisablePinTitleContent();

    @Override
    public Object invoke(Object composer, Object changed) {
        // Returns K1.n_2.a rather than anything from F1_2.b, so callers always get the same unit
        // value.
        invoke((P.m_2) composer, ((Number) changed).intValue());
        return K1.n_2.a;
    }

    public void invoke(P.m_2 composer, int changed) {
        // Skip recomposition when nothing changed and the composer allows it
        if ((changed & 3) != 2 || !((P.q_2) composer).B()) {
            // Drawn when (changed & 3) is not 2; for example, changed = 3 gives 3, so the title is
            // drawn.
            F1_2.b("Выключить пин-код?", null, AppColors.INSTANCE.getTextPrimary_0d7_KjU(), 0L, null, null, null,
                    0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131066);
        } else {
            ((P.q_2) composer).P();
        }
    }
}
