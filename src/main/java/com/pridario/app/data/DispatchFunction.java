/*
 * Packs several one-argument functions into one class: variant 0 formats a Map.Entry as key, tab,
 * value for LoginStore.save; variant 1 passes a k0.d_2 to CallScreenKt.drawAccentGradient; variant
 * 2 produces a number; any other variant returns whether the argument is null.
 */
package com.pridario.app.data;

import com.pridario.app.ui.CallScreenKt;
import k0.d_2;

import java.util.Map;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/** Несколько функций в одном классе; variant выбирает, какую выполнить. */
public final class DispatchFunction implements Function1 {

    public final int variant;

    public DispatchFunction(int variant) {
        this.variant = variant;
    }

    @Override // Function1
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                Map.Entry entry = (Map.Entry) obj;
                Intrinsics.checkNotNullParameter(entry, "it");
                return entry.getKey() + "\t" + entry.getValue();
            case 1:
                d_2 scope = (d_2) obj;
                return CallScreenKt.drawAccentGradient(scope);
            case 2:
                // случайное число не меньше 65536
                Intrinsics.checkNotNullParameter(obj, "it");
                b2.d_2.a.getClass();
                // The argument's value is not used. If nextInt returns a value in [0, 2147418112),
                // the sum lies in [65536, 2147483647], so it never overflows.
                return b2.d_2.b.a().nextInt(2147418112) + 65536;
            default:
                return obj == null;
        }
    }
}
