/*
 * A three-argument singleton that passes "Отменить сверку" ("Cancel comparison") to F1_2.b with 0L
 * color. ChatComposableSingletons wraps it as lambda_54.
 */
package com.pridario.app.ui;

import M.F1_2;
import kotlin.jvm.functions.Function3;

public final class CancelSyncButton implements Function3 {
    public static final CancelSyncButton INSTANCE;

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        invoke((y.T_2) scope, (P.m_2) composer, ((Number) changed).intValue());
        return K1.n_2.a;
    }

    public final void invoke(y.T_2 scope, P.m_2 composer, int changed) {
        // changed & 17 equal to 16 is the only pattern that can skip the call; B() then decides.
        if ((changed & 0x11) == 16) {
            P.q_2 composerImpl = (P.q_2) composer;
            if (composerImpl.B()) {
                composerImpl.P();
                return;
            }
        }
        F1_2.b("Отменить сверку", null, 0L, 0L, null, null,
                null, 0L,
                null, 0L, 0, false,
                0, 0, null, composer,
                6, 0, 131070);
    }

    static {
        CancelSyncButton obj = new CancelSyncButton();
        INSTANCE = obj;
    }
}
