/*
 * Draws the plain text "Логин собеседника" with no explicit colour. The wrapper in ComposeLambdas
 * stores it in its seventh field.
 */
package com.pridario.app.ui;

import M.F1_2;

/** "Логин собеседника" metni. */
public final class LoginPromptLambda implements X1.e_2 {
    public static final LoginPromptLambda INSTANCE = new LoginPromptLambda();

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((P.m_2) composer, ((Number) changed).intValue());
        return K1.n_2.a;
    }

    public final void invoke(P.m_2 composer, int i) {
        // Unlike the button contents, this takes no scope argument, so it checks the low two bits
        // (mask 3) and skips only when they equal 2 and B() is true.
        if ((i & 3) == 2) {
            P.q_2 composerImpl = (P.q_2) composer;
            if (composerImpl.B()) {
                composerImpl.P();
                return;
            }
        }
        F1_2.b("Логин собеседника", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
    }
}
