/*
 * Passes a warning in AppColors' secondary text color to F1_2.b: "The message will disappear for
 * you and your contact. It cannot be restored."
 */
package com.pridario.app.ui;

import M.F1_2;

public final class MessageVanishWarning implements X1.e_2 {
    public static final MessageVanishWarning INSTANCE;

    /**
     * This bridge serves callers that know only X1.e_2. It casts, delegates and returns K1.n_2.a
     * even when the early return was taken.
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
        // The call has the same shape as DeletedMessagesWarning's; only the literal differs.
        F1_2.b(
                "Сообщение исчезнет у вас и у собеседника. Восстановить его нельзя.",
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
        MessageVanishWarning obj = new MessageVanishWarning();
        INSTANCE = obj;
    }
}
