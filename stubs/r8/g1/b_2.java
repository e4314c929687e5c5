// Shrunk name of emoji2's EmojiCompatInitializer.BackgroundDefaultLoader: a is its context.
package g1;

import android.content.Context;

public final class b_2 {
    public final Context a;

    public b_2(Context context) {
        a = context.getApplicationContext();
    }
}
