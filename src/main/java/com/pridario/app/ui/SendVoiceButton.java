/*
 * Passes a vector named "Filled.Stop" to q0_2.a, together with the text "Отправить голосовое"
 * ("Send voice message"). The vector is built only while r0.c_2.m is null, then stored there and
 * reused.
 */
package com.pridario.app.ui;

import M.q0_2;

import java.util.ArrayList;

import o0.l_2;
import o0.p_2;

public final class SendVoiceButton implements X1.e_2 {
    public static final SendVoiceButton INSTANCE;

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
        // r0.c_2.m is shared static state, so any value stored there earlier is passed on without
        // rebuilding.
        o0.e_2 vector = r0.c_2.m;
        if (vector == null) {
            o0.d_2 builder = new o0.d_2("Filled.Stop", false);
            i0.V_2 solidColor = new i0.V_2(i0.v_2.b);
            // Five nodes are added in order: an l_2 at (6, 6), p_2(12), o0.t_2(12), o0.j_2(6), and
            // then o0.h_2.b.
            ArrayList nodes = new ArrayList(32);
            nodes.add(new l_2(6.0f, 6.0f));
            nodes.add(new p_2(12.0f));
            nodes.add(new o0.t_2(12.0f));
            nodes.add(new o0.j_2(6.0f));
            nodes.add(o0.h_2.b);
            o0.d_2.a(builder, nodes, solidColor);
            vector = builder.b();
            r0.c_2.m = vector;
        }
        q0_2.a(vector,
                "Отправить голосовое", null, 0L, composer, 48, 12);
    }

    static {
        SendVoiceButton obj = new SendVoiceButton();
        INSTANCE = obj;
    }
}
