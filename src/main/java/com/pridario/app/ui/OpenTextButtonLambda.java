/*
 * Button content that shows "Открыть" in AppColors' accent colour. The wrapper in ComposeLambdas
 * stores it in its fifth field.
 */
package com.pridario.app.ui;

import M.F1_2;
import kotlin.jvm.functions.Function3;

/** "Открыть" TextButton içeriği (vurgu rengi). */
public final class OpenTextButtonLambda implements Function3 {
    public static final OpenTextButtonLambda INSTANCE = new OpenTextButtonLambda();

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        invoke((y.T_2) scope, (P.m_2) composer, ((Number) changed).intValue());
        return K1.n_2.a;
    }

    public final void invoke(y.T_2 textButtonScope, P.m_2 composer, int i) {
        // Same 0x11 check as the other button contents: only a result of 16 combined with B()
        // being true leads to P() and an early return.
        if ((i & 0x11) == 16) {
            P.q_2 composerImpl = (P.q_2) composer;
            if (composerImpl.B()) {
                composerImpl.P();
                return;
            }
        }
        // The accent colour is read from AppColors each time this runs, so a changed AppColors
        // value takes effect on the next draw.
        F1_2.b("Открыть", null, AppColors.INSTANCE.getAccent_0d7_KjU(), 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131066);
    }
}
