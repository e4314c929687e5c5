/*
 * Button content for the keep option that pairs with the disable button; the label is drawn in the
 * secondary text color.
 */
package com.pridario.app.ui;

import M.F1_2;
import kotlin.jvm.functions.Function3;

public final class KeepButtonContent implements Function3 {

    public static final KeepButtonContent INSTANCE = new KeepButtonContent();

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        // The scope argument is cast to y.T_2 and passed along, even though the drawn text does
        // not depend on it.
        invoke((y.T_2) scope, (P.m_2) composer, ((Number) changed).intValue());
        return K1.n_2.a;
    }

    public void invoke(y.T_2 TextButton, P.m_2 composer, int changed) {
        // Skip recomposition when nothing changed and the composer allows it
        if ((changed & 0x11) != 16 || !((P.q_2) composer).B()) {
            // Each recomposition where the mask check fails rebuilds the same fixed label and
            // color.
            F1_2.b("Оставить", null, AppColors.INSTANCE.getTextSecondary_0d7_KjU(), 0L, null, null, null, 0L,
                    null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131066);
        } else {
            ((P.q_2) composer).P();
        }
    }
}
