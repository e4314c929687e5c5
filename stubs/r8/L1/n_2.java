// Shrunk name of kotlin.collections.CollectionsKt: listOf(vararg) (F).
package L1;

import java.util.List;

public final class n_2 {
    private n_2() {
    }

    public static List<Object> F(Object[] elements) {
        return kotlin.collections.CollectionsKt.listOf(elements);
    }
}
