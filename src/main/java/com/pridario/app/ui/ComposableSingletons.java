/*
 * Keeps one composable lambda, created once for the class, that draws a short confirmation text in
 * the palette's Online colour inside a text button scope.
 */
package com.pridario.app.ui;

import M.F1_2;
import kotlin.jvm.functions.Function3;

public final class ComposableSingletons {
    public static final ComposableSingletons INSTANCE = new ComposableSingletons();
    /**
     * Built with the key 1934927401 and false and kept in a static field, so every caller of the
     * getter receives the same object.
     */
    private static Function3 lambda1 = new X.a_2(1934927401, false, new Function3() {
        // Bridges the untyped call to the typed overload below, then returns K1.n_2.a.
        @Override
        public Object invoke(Object textButtonScope, Object composer, Object changed) {
            invoke((y.T_2) textButtonScope, (P.m_2) composer, ((Number) changed).intValue());
            return K1.n_2.a;
        }

        public final void invoke(y.T_2 TextButton, P.m_2 composer, int i) {
            // Nothing changed and the composer may skip: leave this group as it is.
            if ((i & 17) == 16) {
                P.q_2 composerImpl = (P.q_2) composer;
                if (composerImpl.B()) {
                    composerImpl.P();
                    return;
                }
            }
            AppColors appColors = AppColors.INSTANCE;
            F1_2.b("Коды совпали", null, appColors.getOnline_0d7_KjU(), N1.b_2.B(12), null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 3078, 0, 131058);
        }
    });

    public final Function3 getLambda_1$app_release() {
        return lambda1;
    }
}
