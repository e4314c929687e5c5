/*
 * Passes "Файл" ("File") to F1_2.b with 0L color, as FileLabel does. ChatComposableSingletons
 * holds it as lambda_27.
 */
package com.pridario.app.ui;

import M.F1_2;

public final class FileCaptionLabel implements X1.e_2 {
    public static final FileCaptionLabel INSTANCE;

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((P.m_2) composer, ((Number) changed).intValue());
        return K1.n_2.a;
    }

    public final void invoke(P.m_2 composer, int changed) {
        // changed = 3 masks to 3 and always reaches the call.
        if ((changed & 3) == 2) {
            P.q_2 composerImpl = (P.q_2) composer;
            if (composerImpl.B()) {
                composerImpl.P();
                return;
            }
        }
        // 131070 pairs with the 0L color.
        F1_2.b("Файл", null, 0L, 0L, null, null, null,
                0L, null, 0L, 0, false,
                0, 0, null, composer,
                6, 0, 131070);
    }

    static {
        FileCaptionLabel obj = new FileCaptionLabel();
        INSTANCE = obj;
    }
}
