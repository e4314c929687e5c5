/*
 * A three-argument singleton that passes "Совпало" ("Matched") to F1_2.b with 0L color.
 */
package com.pridario.app.ui;

import M.F1_2;
import kotlin.jvm.functions.Function3;

public final class MatchedLabel implements Function3 {
    public static final MatchedLabel INSTANCE;

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        invoke((y.T_2) scope, (P.m_2) composer, ((Number) changed).intValue());
        return K1.n_2.a;
    }

    public final void invoke(y.T_2 scope, P.m_2 composer, int changed) {
        // A masked value of 16 with B() true ends in P() and a return; values 0 or 17 always reach
        // the call.
        if ((changed & 0x11) == 16) {
            P.q_2 composerImpl = (P.q_2) composer;
            if (composerImpl.B()) {
                composerImpl.P();
                return;
            }
        }
        // 131070 goes with the 0L third argument.
        F1_2.b("Совпало", null, 0L, 0L, null, null,
                null, 0L,
                null, 0L, 0, false,
                0, 0, null, composer,
                6, 0, 131070);
    }

    static {
        MatchedLabel obj = new MatchedLabel();
        INSTANCE = obj;
    }
}
