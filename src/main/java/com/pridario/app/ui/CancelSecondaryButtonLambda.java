/*
 * Button content that draws the same text and secondary colour as CancelTextButtonLambda. The
 * wrapper in ComposeLambdas stores it in its sixth field.
 */
package com.pridario.app.ui;

import M.F1_2;
import kotlin.jvm.functions.Function3;

/** "Отмена" TextButton içeriği (ikincil metin rengi). */
public final class CancelSecondaryButtonLambda implements Function3 {
    public static final CancelSecondaryButtonLambda INSTANCE = new CancelSecondaryButtonLambda();

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        invoke((y.T_2) scope, (P.m_2) composer, ((Number) changed).intValue());
        return K1.n_2.a;
    }

    public final void invoke(y.T_2 textButtonScope, P.m_2 composer, int i) {
        // A result of 16 from i & 0x11, with B() true, calls P() and returns; for example, i = 17
        // yields 17 and always draws.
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
