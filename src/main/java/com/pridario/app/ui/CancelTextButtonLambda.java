/*
 * Button content that shows "Отмена" in AppColors' secondary text colour, read on each call. The
 * wrapper in ComposeLambdas stores it in its third field.
 */
package com.pridario.app.ui;

import M.F1_2;
import kotlin.jvm.functions.Function3;

/** "Отмена" TextButton içeriği (ikincil metin rengi). */
public final class CancelTextButtonLambda implements Function3 {
    public static final CancelTextButtonLambda INSTANCE = new CancelTextButtonLambda();

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        invoke((y.T_2) scope, (P.m_2) composer, ((Number) changed).intValue());
        return K1.n_2.a;
    }

    public final void invoke(y.T_2 textButtonScope, P.m_2 composer, int i) {
        // The mask 0x11 tests bits 0 and 4. With i = 16 the result is 16, so P() may skip drawing;
        // with i = 17 or 0 the result is 17 or 0, and the text is always drawn.
        if ((i & 0x11) == 16) {
            P.q_2 composerImpl = (P.q_2) composer;
            if (composerImpl.B()) {
                composerImpl.P();
                return;
            }
        }
        F1_2.b("Отмена", null, AppColors.INSTANCE.getTextSecondary_0d7_KjU(), 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131066);
    }
}
