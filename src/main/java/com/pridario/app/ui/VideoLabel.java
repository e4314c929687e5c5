/*
 * Passes "Видео" ("Video") to F1_2.b with 0L color; VideoCaptionLabel makes the same call.
 */
package com.pridario.app.ui;

import M.F1_2;

public final class VideoLabel implements X1.e_2 {
    public static final VideoLabel INSTANCE;

    /**
     * Returns K1.n_2.a in every case, after casting changed to Number.
     */
    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((P.m_2) composer, ((Number) changed).intValue());
        return K1.n_2.a;
    }

    public final void invoke(P.m_2 composer, int changed) {
        // changed = 2 with B() true skips the call; any other low-bit value runs it.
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
        VideoLabel obj = new VideoLabel();
        INSTANCE = obj;
    }
}
