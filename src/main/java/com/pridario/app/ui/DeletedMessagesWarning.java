/*
 * Passes a fixed warning to F1_2.b in AppColors' secondary text color: "Messages will be deleted
 * from the chat for you and your contact, with no way to restore them."
 */
package com.pridario.app.ui;

import M.F1_2;

public final class DeletedMessagesWarning implements X1.e_2 {
    public static final DeletedMessagesWarning INSTANCE;

    /**
     * The bridge casts its arguments, delegates, and always returns K1.n_2.a, whichever path the
     * typed method takes.
     */
    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((P.m_2) composer, ((Number) changed).intValue());
        return K1.n_2.a;
    }

    public final void invoke(P.m_2 composer, int changed) {
        if ((changed & 3) == 2) {
            P.q_2 composerImpl = (P.q_2) composer;
            if (composerImpl.B()) {
                composerImpl.P();
                return;
            }
        }
        // The trailing 131066 matches every other call in this package that passes a color rather
        // than 0L.
        F1_2.b(
            "Сообщения будут удалены из чата у вас и у собеседника — без возможности восстановить.",
            null,
            AppColors.INSTANCE.getTextSecondary_0d7_KjU(),
            0L,
            null,
            null,
            null,
            0L,
            null,
            0L,
            0,
            false,
            0, 0, null, composer, 6, 0, 131066);
    }

    static {
        DeletedMessagesWarning obj = new DeletedMessagesWarning();
        INSTANCE = obj;
    }
}
