// Shrunk name of emoji2's FontRequestEmojiCompatConfig: a is its metadata loader.
package t1;

public final class o_2 {
    public final n_2 a;

    public o_2(n_2 loader) {
        a = loader;
    }
}
