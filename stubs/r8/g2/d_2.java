// Shrunk name of kotlin.text.StringsKt: isBlank (n0) and indexOf(char, startIndex) (m0; the mask only marks defaults).
package g2;

public final class d_2 {
    private d_2() {
    }

    public static boolean n0(CharSequence text) {
        return kotlin.text.StringsKt.isBlank(text);
    }

    public static int m0(CharSequence text, char ch, int startIndex, int defaults) {
        return kotlin.text.StringsKt.indexOf(text, ch, startIndex, false);
    }
}
