/*
 * Passes a vector named "Filled.ContentCopy" to q0_2.a, together with the text "Скопировать"
 * ("Copy"), a c_2.h(b0.m_2.a, 16) argument and AppColors' muted text color. The vector is built on
 * first use into the static r0.c_2.e and reused after that.
 */
package com.pridario.app.ui;

import M.q0_2;

import androidx.compose.foundation.layout.c_2;


public final class CopyButton implements X1.e_2 {
    public static final CopyButton INSTANCE;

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
        // The null check and the store into r0.c_2.e make building a one-time step. Any other code
        // that writes r0.c_2.e changes what this method passes on.
        o0.e_2 vector = r0.c_2.e;
        if (vector == null) {
            o0.d_2 builder = new o0.d_2("Filled.ContentCopy", false);
            i0.V_2 solidColor = new i0.V_2(i0.v_2.b);
            // The path builder collects three groups, each closed by b(): one starting at i(16,
            // 1), one at i(19, 5) and one at i(19, 21). pathBuilder.a holds them in call order
            // when it is handed to o0.d_2.a.
            P.m0_2 pathBuilder = new P.m0_2(2);
            pathBuilder.i(16.0f, 1.0f);
            pathBuilder.g(4.0f, 1.0f);
            pathBuilder.d(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f);
            pathBuilder.n(14.0f);
            pathBuilder.f(2.0f);
            pathBuilder.g(4.0f, 3.0f);
            pathBuilder.f(12.0f);
            pathBuilder.g(16.0f, 1.0f);
            pathBuilder.b();
            pathBuilder.i(19.0f, 5.0f);
            pathBuilder.g(8.0f, 5.0f);
            pathBuilder.d(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f);
            pathBuilder.n(14.0f);
            pathBuilder.d(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f);
            pathBuilder.f(11.0f);
            pathBuilder.d(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
            pathBuilder.g(21.0f, 7.0f);
            pathBuilder.d(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f);
            pathBuilder.b();
            pathBuilder.i(19.0f, 21.0f);
            pathBuilder.g(8.0f, 21.0f);
            pathBuilder.g(8.0f, 7.0f);
            pathBuilder.f(11.0f);
            pathBuilder.n(14.0f);
            pathBuilder.b();
            o0.d_2.a(builder, pathBuilder.a, solidColor);
            vector = builder.b();
            r0.c_2.e = vector;
        }
        // The values 432 and 0 go with passing both a c_2.h result and a color, as
        // CancelReplyLabel does.
        q0_2.a(vector,
                "Скопировать",
                c_2.h(b0.m_2.a, 16),
                AppColors.INSTANCE.getTextMuted_0d7_KjU(), composer, 432, 0);
    }

    static {
        CopyButton obj = new CopyButton();
        INSTANCE = obj;
    }
}
