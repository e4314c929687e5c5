/*
 * Passes a fixed sample address literal to F1_2.b with 0L color, so the same literal is passed on
 * every call. It is wrapped as lambda_2, right after ServerAddressLabel.
 */
package com.pridario.app.ui;

import M.F1_2;

public final class ExampleUrlLabel implements X1.e_2 {
    public static final ExampleUrlLabel INSTANCE;

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((P.m_2) composer, ((Number) changed).intValue());
        return K1.n_2.a;
    }

    public final void invoke(P.m_2 composer, int changed) {
        // changed = 2 with B() true calls P() and returns; any other low-bit value leads to the
        // call.
        if ((changed & 3) == 2) {
            P.q_2 composerImpl = (P.q_2) composer;
            if (composerImpl.B()) {
                composerImpl.P();
                return;
            }
        }
        F1_2.b("https://msg.example.com", null, 0L, 0L,
                null, null, null, 0L,
                null, 0L, 0, false,
                0, 0, null, composer,
                6, 0, 131070);
    }

    static {
        ExampleUrlLabel obj = new ExampleUrlLabel();
        INSTANCE = obj;
    }
}
