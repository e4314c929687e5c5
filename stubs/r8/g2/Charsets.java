// Shrunk name of kotlin.text.Charsets: a is UTF_8.
package g2;

import java.nio.charset.Charset;

public final class Charsets {
    public static final Charset a = kotlin.text.Charsets.UTF_8;

    private Charsets() {
    }
}
