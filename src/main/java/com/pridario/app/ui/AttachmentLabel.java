/*
 * Passes the r0.c_2.r() vector to q0_2.a, together with "Вложение" ("Attachment") and AppColors'
 * secondary text color.
 */
package com.pridario.app.ui;

import M.q0_2;

public final class AttachmentLabel implements X1.e_2 {
    public static final AttachmentLabel INSTANCE;

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((P.m_2) composer, ((Number) changed).intValue());
        return K1.n_2.a;
    }

    public final void invoke(P.m_2 composer, int changed) {
        // When changed & 3 is 2, B() decides whether P() runs and the call is skipped.
        if ((changed & 3) == 2) {
            P.q_2 composerImpl = (P.q_2) composer;
            if (composerImpl.B()) {
                composerImpl.P();
                return;
            }
        }
        q0_2.a(r0.c_2.r(), "Вложение", null,
                AppColors.INSTANCE.getTextSecondary_0d7_KjU(), composer, 48, 4);
    }

    static {
        AttachmentLabel obj = new AttachmentLabel();
        INSTANCE = obj;
    }
}
