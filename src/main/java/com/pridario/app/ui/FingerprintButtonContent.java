/*
 * Three-argument content for a text button that draws the fingerprint label in the accent color
 * through F1_2.b.
 */
package com.pridario.app.ui;

import M.F1_2;
import kotlin.jvm.functions.Function3;

public final class FingerprintButtonContent implements Function3 {

    public static final FingerprintButtonContent INSTANCE = new FingerprintButtonContent();

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        // Casts the boxed arguments to their real types and returns K1.n_2.a; a wrong argument
        // type throws ClassCastException.
        invoke((y.T_2) scope, (P.m_2) composer, ((Number) changed).intValue());
        return K1.n_2.a;
    }

    public void invoke(y.T_2 TextButton, P.m_2 composer, int changed) {
        // Skip recomposition when nothing changed and the composer allows it
        if ((changed & 0x11) != 16 || !((P.q_2) composer).B()) {
            // The mask 0x11 tests bits 0 and 4. With changed = 16 the result is 16, so the call
            // may be skipped; with changed = 17 the result is 17, so the label is drawn.
            F1_2.b("Отпечаток", null, AppColors.INSTANCE.getAccent_0d7_KjU(), 0L, null, null, null, 0L, null, 0L,
                    0, false, 0, 0, null, composer, 6, 0, 131066);
        } else {
            ((P.q_2) composer).P();
        }
    }
}
