// Shrunk name of kotlin.Pair: a and b are first and second.
package K1;

public final class g_2 {
    public final Object a;
    public final Object b;

    public g_2(Object first, Object second) {
        a = first;
        b = second;
    }
}
