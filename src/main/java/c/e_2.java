/*
 * Forwards each argument to the launcher in the holder's field a, which is read anew on every
 * call, so a launcher set later is picked up.
 */
package c;

import K1.n_2;

import e.h_2;

/** Запуск через лаунчер из хранилища {@link #a}; до его инициализации — исключение. */
public final class e_2 extends e.c_2 {
    public final a_2 a;

    public e_2(a_2 holder) {
        a = holder;
    }

    @Override
    public final void a(Object o) {
        h_2 launcher = a.a;
        n_2 result;
        if (launcher != null) {
            launcher.a(o);
            result = n_2.a;
        } else {
            result = null;
        }
        // result stays null only when the launcher was absent, so this check is the one path to
        // the exception.
        if (result == null) {
            throw new IllegalStateException("Launcher has not been initialized");
        }
    }
}
