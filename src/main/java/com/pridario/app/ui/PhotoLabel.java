/*
 * Passes "Фото" ("Photo") to F1_2.b with 0L color. PhotoCaptionLabel makes the identical call
 * under another wrapper.
 */
package com.pridario.app.ui;

import M.F1_2;

public final class PhotoLabel implements X1.e_2 {
    public static final PhotoLabel INSTANCE;

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((P.m_2) composer, ((Number) changed).intValue());
        return K1.n_2.a;
    }

    public final void invoke(P.m_2 composer, int changed) {
        // changed = 6 masks to 2 and reaches B(); changed = 1 does not.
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
        PhotoLabel obj = new PhotoLabel();
        INSTANCE = obj;
    }
}
