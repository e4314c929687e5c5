// Shrunk name of emoji2's EmojiCompat.MetadataRepoLoaderCallback (H = onFailed).
package O0;

public abstract class d_2 {
    public abstract void H(Throwable error);
}
