// Second shrunk name of kotlin.jvm.internal.Intrinsics (areEqual only).
package Y1;

public final class j_2 {
    private j_2() {
    }

    public static boolean a(Object first, Object second) {
        return kotlin.jvm.internal.Intrinsics.areEqual(first, second);
    }
}
