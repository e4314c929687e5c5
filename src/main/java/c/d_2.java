/*
 * Builds the static field a once at class load by wrapping the shared kind-1 instance b_2.c, whose
 * invoke always returns null.
 */
package c;

import P.z_2;

public abstract class d_2 {
    /** Значение по умолчанию — null (см. {@link b_2#c}). */
    public static final z_2 a;

    static {
        b_2 defaultFactory = b_2.c;
        a = new z_2(defaultFactory);
    }
}
