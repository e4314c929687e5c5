/*
 * Passes a vector named "Filled.MoreVert" to q0_2.a, together with the text "Ещё" ("More") and
 * AppColors' primary text color. The vector is built once into the static L1.x_2.j and reused on
 * later calls.
 */
package com.pridario.app.ui;

import M.q0_2;


public final class MoreVertButton implements X1.e_2 {
    public static final MoreVertButton INSTANCE;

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
        // If L1.x_2.j is already non-null, whoever set it, building is skipped entirely.
        o0.e_2 vector = L1.x_2.j;
        if (vector == null) {
            o0.d_2 builder = new o0.d_2("Filled.MoreVert", false);
            i0.V_2 solidColor = new i0.V_2(i0.v_2.b);
            // Three groups of the same shape follow. Each is an i() point, one d() call and three
            // k() calls, closed by b(); their i() points are (12, 8), (12, 10) and (12, 16).
            P.m0_2 pathBuilder = new P.m0_2(2);
            pathBuilder.i(12.0f, 8.0f);
            pathBuilder.d(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
            pathBuilder.k(-0.9f, -2.0f, -2.0f, -2.0f);
            pathBuilder.k(-2.0f, 0.9f, -2.0f, 2.0f);
            pathBuilder.k(0.9f, 2.0f, 2.0f, 2.0f);
            pathBuilder.b();
            pathBuilder.i(12.0f, 10.0f);
            pathBuilder.d(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f);
            pathBuilder.k(0.9f, 2.0f, 2.0f, 2.0f);
            pathBuilder.k(2.0f, -0.9f, 2.0f, -2.0f);
            pathBuilder.k(-0.9f, -2.0f, -2.0f, -2.0f);
            pathBuilder.b();
            pathBuilder.i(12.0f, 16.0f);
            pathBuilder.d(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f);
            pathBuilder.k(0.9f, 2.0f, 2.0f, 2.0f);
            pathBuilder.k(2.0f, -0.9f, 2.0f, -2.0f);
            pathBuilder.k(-0.9f, -2.0f, -2.0f, -2.0f);
            pathBuilder.b();
            o0.d_2.a(builder, pathBuilder.a, solidColor);
            vector = builder.b();
            L1.x_2.j = vector;
        }
        // 48 and 4 go with giving a color while the third argument is null.
        q0_2.a(vector, "Ещё", null,
                AppColors.INSTANCE.getTextPrimary_0d7_KjU(), composer, 48, 4);
    }

    static {
        MoreVertButton obj = new MoreVertButton();
        INSTANCE = obj;
    }
}
