/*
 * A no-argument callback whose result depends on the kind field. The two shared instances are b,
 * with kind 0, which returns a new random UUID string on each call, and c, with kind 1, which
 * returns null.
 */
package c;

import java.util.UUID;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class b_2 extends Lambda implements Function0 {
    public static final b_2 b = new b_2(0, 0);
    public static final b_2 c = new b_2(0, 1);
    public final int a;

    public b_2(int i, int kind) {
        super(i);
        a = kind;
    }

    /** Вариант 0 — случайный UUID строкой, остальные — null. */
    @Override
    public final Object invoke() {
        switch (a) {
            case 0:
                return UUID.randomUUID().toString();
            default:
                return null;
        }
    }
}
