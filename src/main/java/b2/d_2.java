/*
 * Holds two shared static instances; b is chosen once at class load, so U1.a_2.a of 33 gives b_2,
 * while 34 or null gives c2.a_2.
 */
package b2;

public abstract class d_2 {
    public static final c_2 a = new c_2();
    public static final a_2 b;

    static {
        // Реализация по умолчанию выбирается по значению U1.a_2.a (меньше 34 или нет).
        Integer a1 = U1.a_2.a;
        b = a1 != null && a1.intValue() < 34 ? new b_2() : new c2.a_2();
    }

    public d_2() {}

    public d_2(int i) {}
}
