/*
 * Passes "Записать видео" ("Record video") to F1_2.b with 0L color. RecordVideoCaption passes the
 * same text through its own wrapper.
 */
package com.pridario.app.ui;

import M.F1_2;

public final class RecordVideoLabel implements X1.e_2 {
    public static final RecordVideoLabel INSTANCE;

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((P.m_2) composer, ((Number) changed).intValue());
        return K1.n_2.a;
    }

    public final void invoke(P.m_2 composer, int changed) {
        // changed = 6 gives 2 after masking, so the result of B() decides; changed = 7 always
        // leads to the call.
        if ((changed & 3) == 2) {
            P.q_2 composerImpl = (P.q_2) composer;
            if (composerImpl.B()) {
                composerImpl.P();
                return;
            }
        }
        F1_2.b("Записать видео", null, 0L, 0L, null, null,
                null, 0L,
                null, 0L, 0, false,
                0, 0, null, composer,
                6, 0, 131070);
    }

    static {
        RecordVideoLabel obj = new RecordVideoLabel();
        INSTANCE = obj;
    }
}
