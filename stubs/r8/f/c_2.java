// Shrunk name of ActivityResultContracts.PickVisualMedia.ImageOnly: a is the one instance.
package f;

public final class c_2 {
    public static final c_2 a = new c_2();

    private c_2() {
    }
}
