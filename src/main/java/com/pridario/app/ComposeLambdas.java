/*
 * Keeps one prebuilt composable lambda wrapping OkButtonContent, created once at class load and
 * returned by the getter, so every caller reuses the same instance.
 */
package com.pridario.app;

import kotlin.jvm.functions.Function3;

public final class ComposeLambdas {
    public static final ComposeLambdas INSTANCE = new ComposeLambdas();
    /** Кнопка "Ок" в `TextButton`. */
    private static Function3 lambda_1;

    static {
        OkButtonContent content = OkButtonContent.INSTANCE;
        lambda_1 = new X.a_2(-1752407287, false, content);
    }

    public final Function3 getLambda_1$app_release() {
        return lambda_1;
    }
}
