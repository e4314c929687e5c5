// Shrunk name of ActivityResultContracts.PickVisualMedia.VideoOnly: a is the one instance.
package f;

public final class d_2 {
    public static final d_2 a = new d_2();

    private d_2() {
    }
}
