// Shrunk name of kotlin.io.FilesKt: forEachLine (T) and the text write behind writeText (W).
package V1;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import kotlin.jvm.functions.Function1;

public final class l_2 {
    private l_2() {
    }

    public static void T(File file, Function1 action) {
        kotlin.io.FilesKt.forEachLine(file, StandardCharsets.UTF_8, line -> {
            action.invoke(line);
            return kotlin.Unit.INSTANCE;
        });
    }

    public static void W(OutputStream out, String text, Charset charset) throws IOException {
        out.write(text.getBytes(charset));
    }
}
