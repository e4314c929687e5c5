/*
 * Draws a menu icon with the content description "Меню". The vector image is built on first use
 * and stored in the static L1.x_2.i, so later calls reuse it instead of rebuilding the path.
 */
package com.pridario.app.ui;

import M.q0_2;

import o0.A_2;

/** "Меню" ikonu: Filled.Menu (üç çizgi); ilk kullanımda oluşturulup önbelleğe alınır. */
public final class MenuIconLambda implements X1.e_2 {
    public static final MenuIconLambda INSTANCE = new MenuIconLambda();

    @Override
    public Object invoke(Object composer, Object changed) {
        // The generic entry point casts its arguments, delegates to the typed invoke and always
        // returns K1.n_2.a; a second argument that is not a Number throws ClassCastException.
        invoke((P.m_2) composer, ((Number) changed).intValue());
        return K1.n_2.a;
    }

    public final void invoke(P.m_2 composer, int i) {
        // When i = 2 (low bits 10) and B() returns true, it calls P() and returns without drawing;
        // low bits 0, 1 or 3 always fall through to drawing.
        if ((i & 3) == 2) {
            P.q_2 composerImpl = (P.q_2) composer;
            if (composerImpl.B()) {
                composerImpl.P();
                return;
            }
        }
        o0.e_2 icon = L1.x_2.i;
        // Only a call that finds L1.x_2.i null runs the construction below; every later call uses
        // the stored icon directly.
        if (icon == null) {
            o0.d_2 builder = new o0.d_2("Filled.Menu", false);
            int tint = A_2.a;
            i0.V_2 color = new i0.V_2(i0.v_2.b);
            P.m0_2 pathBuilder = new P.m0_2(2);
            // Each of the three subpaths starts at x 3 with i(...) and is closed by b() before the
            // next one begins.
            pathBuilder.i(3.0f, 18.0f);
            pathBuilder.f(18.0f);
            pathBuilder.n(-2.0f);
            pathBuilder.g(3.0f, 16.0f);
            pathBuilder.n(2.0f);
            pathBuilder.b();
            pathBuilder.i(3.0f, 13.0f);
            pathBuilder.f(18.0f);
            pathBuilder.n(-2.0f);
            pathBuilder.g(3.0f, 11.0f);
            pathBuilder.n(2.0f);
            pathBuilder.b();
            pathBuilder.i(3.0f, 6.0f);
            pathBuilder.n(2.0f);
            pathBuilder.f(18.0f);
            pathBuilder.g(21.0f, 6.0f);
            pathBuilder.g(3.0f, 6.0f);
            pathBuilder.b();
            o0.d_2.a(builder, pathBuilder.a, color);
            icon = builder.b();
            L1.x_2.i = icon;
        }
        q0_2.a(icon, "Меню", null, 0L, composer, 48, 12);
    }
}
