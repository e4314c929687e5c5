/*
 * Passes "Видео" ("Video") to F1_2.b with 0L color. This is the same call as VideoLabel's, but it
 * is held as lambda_25.
 */
package com.pridario.app.ui;

import M.F1_2;

public final class VideoCaptionLabel implements X1.e_2 {
    public static final VideoCaptionLabel INSTANCE;

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((P.m_2) composer, ((Number) changed).intValue());
        return K1.n_2.a;
    }

    public final void invoke(P.m_2 composer, int changed) {
        // changed = 6 masks to 2, so the composer's B() decides whether the call is skipped.
        if ((changed & 3) == 2) {
            P.q_2 composerImpl = (P.q_2) composer;
            if (composerImpl.B()) {
                composerImpl.P();
                return;
            }
        }
        F1_2.b("Видео", null, 0L, 0L, null, null, null,
                0L, null, 0L, 0, false,
                0, 0, null, composer,
                6, 0, 131070);
    }

    static {
        VideoCaptionLabel obj = new VideoCaptionLabel();
        INSTANCE = obj;
    }
}
