// Shrunk name of kotlin.collections.CollectionsKt: joinToString (P; mask bits 1, 2 default prefix, postfix) and firstOrNull (M).
package L1;

import java.util.List;
import kotlin.jvm.functions.Function1;

public final class m_2 {
    private m_2() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static String P(Iterable items, CharSequence separator, CharSequence prefix, CharSequence postfix,
                           Function1 transform, int defaults) {
        // A null transform throws here, unlike Kotlin's joinToString, which then appends each
        // item's own text.
        return kotlin.collections.CollectionsKt.joinToString(items, separator, (defaults & 2) != 0 ? "" : prefix,
                (defaults & 4) != 0 ? "" : postfix, -1, "...", item -> (CharSequence) transform.invoke(item));
    }

    public static Object M(List<?> list) {
        return kotlin.collections.CollectionsKt.firstOrNull(list);
    }
}
