/*
 * Passes "Сверка ключей" ("Key comparison") to F1_2.b with 0L color; VerifyKeysLabel passes
 * "Сверить ключи" instead.
 */
package com.pridario.app.ui;

import M.F1_2;

public final class KeyVerifyLabel implements X1.e_2 {
    public static final KeyVerifyLabel INSTANCE;

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((P.m_2) composer, ((Number) changed).intValue());
        return K1.n_2.a;
    }

    public final void invoke(P.m_2 composer, int changed) {
        // The call is skipped only when changed & 3 equals 2 and B() is true.
        if ((changed & 3) == 2) {
            P.q_2 composerImpl = (P.q_2) composer;
            if (composerImpl.B()) {
                composerImpl.P();
                return;
            }
        }
        F1_2.b("Сверка ключей", null, 0L, 0L,
                null, null, null, 0L,
                null, 0L, 0, false,
                0, 0, null, composer,
                6, 0, 131070);
    }

    static {
        KeyVerifyLabel obj = new KeyVerifyLabel();
        INSTANCE = obj;
    }
}
