/*
 * Supplies a Random by reading the value held in field c and casting it to Random on every call.
 */
package b2;

import A0.l0_2;

import java.util.Random;

public final class b_2 extends a_2 {
    /** Хранилище, из которого берётся экземпляр {@link Random}. */
    public final l0_2 c = new l0_2(1);

    @Override
    public final Random a() {
        Object o = c.get();
        return (Random) o;
    }
}
