/*
 * Passes "Сверить ключи" ("Compare keys") to F1_2.b with 0L color.
 */
package com.pridario.app.ui;

import M.F1_2;

public final class VerifyKeysLabel implements X1.e_2 {
    public static final VerifyKeysLabel INSTANCE;

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((P.m_2) composer, ((Number) changed).intValue());
        return K1.n_2.a;
    }

    public final void invoke(P.m_2 composer, int changed) {
        // Values 0, 1 and 3 of changed & 3 bypass the skip test and always lead to the call.
        if ((changed & 3) == 2) {
            P.q_2 composerImpl = (P.q_2) composer;
            if (composerImpl.B()) {
                composerImpl.P();
                return;
            }
        }
        // 131070 is the last argument used with a 0L color throughout this package.
        F1_2.b("Сверить ключи", null, 0L, 0L, null,
                null, null, 0L,
                null, 0L, 0, false,
                0, 0, null, composer,
                6, 0, 131070);
    }

    static {
        VerifyKeysLabel obj = new VerifyKeysLabel();
        INSTANCE = obj;
    }
}
