/*
 * Provides composable content for a text button: the generic three-argument invoke unboxes its
 * arguments and hands them to the typed overload, which either skips or emits a single text
 * element.
 */
package com.pridario.app;

import K1.n_2;

import M.F1_2;

import P.m_2;
import P.q_2;

import y.T_2;
import kotlin.jvm.functions.Function3;

/** Содержимое кнопки "Ок" в `TextButton`. */
public final class OkButtonContent implements Function3 {
    public static final OkButtonContent INSTANCE = new OkButtonContent();

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        // The casts throw ClassCastException for other argument types, and the result is always
        // n_2.a whatever the overload does.
        invoke((T_2) scope, (m_2) composer, ((Number) changed).intValue());
        return n_2.a;
    }

    public final void invoke(T_2 $this$TextButton, m_2 composer, int changed) {
        // Пропуск перерисовки, если входные данные не менялись
        if ((changed & 0x11) == 16) {
            q_2 composerImpl = (q_2) composer;
            if (composerImpl.B()) {
                composerImpl.P();
                return;
            }
        }
        F1_2.b("\u041e\u043a", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
    }
}
