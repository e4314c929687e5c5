/*
 * Passes "Фото" ("Photo") to F1_2.b with 0L color. This is the same call as PhotoLabel's, but it
 * is held as lambda_23 rather than lambda_10.
 */
package com.pridario.app.ui;

import M.F1_2;

public final class PhotoCaptionLabel implements X1.e_2 {
    public static final PhotoCaptionLabel INSTANCE;

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((P.m_2) composer, ((Number) changed).intValue());
        return K1.n_2.a;
    }

    public final void invoke(P.m_2 composer, int changed) {
        // changed = 2 reaches B(); changed = 1 never does.
        if ((changed & 3) == 2) {
            P.q_2 composerImpl = (P.q_2) composer;
            if (composerImpl.B()) {
                composerImpl.P();
                return;
            }
        }
        F1_2.b("Фото", null, 0L, 0L, null, null, null,
                0L, null, 0L, 0, false,
                0, 0, null, composer,
                6, 0, 131070);
    }

    static {
        PhotoCaptionLabel obj = new PhotoCaptionLabel();
        INSTANCE = obj;
    }
}
