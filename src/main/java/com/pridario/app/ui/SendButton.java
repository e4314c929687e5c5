/*
 * Passes a vector named "AutoMirrored.Filled.Send" to q0_2.a, together with the text "Отправить"
 * ("Send") and a c_2.h(b0.m_2.a, 20) argument. The vector is built only while a.a_2.d is still
 * null and is then stored there, so later calls reuse one object.
 */
package com.pridario.app.ui;

import M.q0_2;

import androidx.compose.foundation.layout.c_2;

import java.util.ArrayList;

import o0.l_2;

public final class SendButton implements X1.e_2 {
    public static final SendButton INSTANCE;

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
        // a.a_2.d is a static field outside this class, so whatever value it holds, set here or
        // elsewhere, is passed on without rebuilding.
        o0.e_2 vector = a.a_2.d;
        if (vector == null) {
            o0.d_2 builder = new o0.d_2("AutoMirrored.Filled.Send", true);
            i0.V_2 solidColor = new i0.V_2(i0.v_2.b);
            // Seven nodes are added in insertion order: an l_2 at (2.01, 21), three k_2 points,
            // two q_2 nodes with offsets (15, 2) and (-15, 2), and then o0.h_2.b.
            ArrayList nodes = new ArrayList(32);
            nodes.add(new l_2(2.01f, 21.0f));
            nodes.add(new o0.k_2(23.0f, 12.0f));
            nodes.add(new o0.k_2(2.01f, 3.0f));
            nodes.add(new o0.k_2(2.0f, 10.0f));
            nodes.add(new o0.q_2(15.0f, 2.0f));
            nodes.add(new o0.q_2(-15.0f, 2.0f));
            nodes.add(o0.h_2.b);
            o0.d_2.a(builder, nodes, solidColor);
            vector = builder.b();
            a.a_2.d = vector;
        }
        // The values 432 and 8 go with passing a c_2.h result and a 0L color; calls that pass
        // neither use 48 and 12.
        q0_2.a(vector, "Отправить", c_2.h(b0.m_2.a, 20), 0L, composer, 432, 8);
    }

    static {
        SendButton obj = new SendButton();
        INSTANCE = obj;
    }
}
