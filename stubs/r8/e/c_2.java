// Shrunk name of androidx.activity.result.ActivityResultLauncher: a = launch(input).
package e;

public abstract class c_2 {
    public abstract void a(Object input);
}
