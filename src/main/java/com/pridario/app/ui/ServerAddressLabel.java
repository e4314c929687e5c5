/*
 * Passes "Адрес сервера" ("Server address") to F1_2.b with 0L color. ChatComposableSingletons
 * wraps it first, as lambda_1.
 */
package com.pridario.app.ui;

import M.F1_2;

public final class ServerAddressLabel implements X1.e_2 {
    public static final ServerAddressLabel INSTANCE;

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((P.m_2) composer, ((Number) changed).intValue());
        return K1.n_2.a;
    }

    public final void invoke(P.m_2 composer, int changed) {
        // changed = 2 with B() true calls P() and returns; changed = 3 always reaches F1_2.b.
        if ((changed & 3) == 2) {
            P.q_2 composerImpl = (P.q_2) composer;
            if (composerImpl.B()) {
                composerImpl.P();
                return;
            }
        }
        F1_2.b("Адрес сервера", null, 0L, 0L,
                null, null, null, 0L,
                null, 0L, 0, false,
                0, 0, null, composer,
                6, 0, 131070);
    }

    static {
        ServerAddressLabel obj = new ServerAddressLabel();
        INSTANCE = obj;
    }
}
