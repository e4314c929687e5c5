/*
 * Button content that shows "Добавить контакт" and passes no explicit colour. The wrapper in
 * ComposeLambdas stores it in its fourth field.
 */
package com.pridario.app.ui;

import M.F1_2;
import kotlin.jvm.functions.Function3;

/** "Добавить контакт" TextButton içeriği. */
public final class AddContactButtonLambda implements Function3 {
    public static final AddContactButtonLambda INSTANCE = new AddContactButtonLambda();

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        invoke((y.T_2) scope, (P.m_2) composer, ((Number) changed).intValue());
        return K1.n_2.a;
    }

    public final void invoke(y.T_2 textButtonScope, P.m_2 composer, int i) {
        if ((i & 0x11) == 16) {
            P.q_2 composerImpl = (P.q_2) composer;
            if (composerImpl.B()) {
                composerImpl.P();
                return;
            }
        }
        // Passes 0L in the colour slot, where the Cancel and Open variants pass an AppColors
        // value, and its last int is 131070 instead of 131066.
        F1_2.b("Добавить контакт", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
    }
}
