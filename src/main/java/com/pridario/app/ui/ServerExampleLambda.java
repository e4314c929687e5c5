/*
 * Draws the plain text "например serverwatch" with default styling. The wrapper in ComposeLambdas
 * stores it in its eighth field.
 */
package com.pridario.app.ui;

import M.F1_2;

/** "например serverwatch" örnek metni. */
public final class ServerExampleLambda implements X1.e_2 {
    public static final ServerExampleLambda INSTANCE = new ServerExampleLambda();

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((P.m_2) composer, ((Number) changed).intValue());
        return K1.n_2.a;
    }

    public final void invoke(P.m_2 composer, int i) {
        // The low two bits of i decide the skip: a value of 2 together with B() true calls P() and
        // returns; 0, 1 or 3 always draw.
        if ((i & 3) == 2) {
            P.q_2 composerImpl = (P.q_2) composer;
            if (composerImpl.B()) {
                composerImpl.P();
                return;
            }
        }
        F1_2.b("например serverwatch", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
    }
}
