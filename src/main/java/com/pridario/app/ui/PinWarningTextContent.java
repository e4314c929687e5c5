/*
 * Renders a warning in the secondary text color. It says the app will open without a code, and
 * anyone who picks up the phone will see the conversation.
 */
package com.pridario.app.ui;

import M.F1_2;

public final class PinWarningTextContent implements X1.e_2 {

    public static final PinWarningTextContent INSTANCE = new PinWarningTextContent();

    @Override
    public Object invoke(Object composer, Object changed) {
        // A null second argument makes the Number cast pass, but the call to intValue then throws
        // NullPointerException.
        invoke((P.m_2) composer, ((Number) changed).intValue());
        return K1.n_2.a;
    }

    public void invoke(P.m_2 composer, int changed) {
        // Skip recomposition when nothing changed and the composer allows it
        if ((changed & 3) != 2 || !((P.q_2) composer).B()) {
            // The warning text is fixed, so every pass that draws it emits an identical F1_2.b
            // call.
            F1_2.b("Приложение будет открываться без кода — любой, кто возьмёт телефон, увидит переписку.",
                    null, AppColors.INSTANCE.getTextSecondary_0d7_KjU(), 0L, null, null, null, 0L, null, 0L,
                    0, false, 0, 0, null, composer, 6, 0, 131066);
        } else {
            ((P.q_2) composer).P();
        }
    }
}
