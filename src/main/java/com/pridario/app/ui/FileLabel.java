/*
 * Passes "Файл" ("File") to F1_2.b with 0L color; FileCaptionLabel makes the identical call.
 */
package com.pridario.app.ui;

import M.F1_2;

public final class FileLabel implements X1.e_2 {
    public static final FileLabel INSTANCE;

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((P.m_2) composer, ((Number) changed).intValue());
        return K1.n_2.a;
    }

    public final void invoke(P.m_2 composer, int changed) {
        // With changed & 3 equal to 2 and B() true, P() runs and the call is skipped; changed = 0
        // always leads to the call.
        if ((changed & 3) == 2) {
            P.q_2 composerImpl = (P.q_2) composer;
            if (composerImpl.B()) {
                composerImpl.P();
                return;
            }
        }
        F1_2.b("Файл", null, 0L, 0L, null, null,
                null, 0L,
                null, 0L, 0, false,
                0, 0, null, composer,
                6, 0, 131070);
    }

    static {
        FileLabel obj = new FileLabel();
        INSTANCE = obj;
    }
}
