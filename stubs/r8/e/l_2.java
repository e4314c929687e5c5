// Shrunk name of androidx.activity.result.PickVisualMediaRequest: a is its media type (f.c_2.a, f.d_2.a;
// null for both kinds).
package e;

public final class l_2 {
    public Object a;
}
