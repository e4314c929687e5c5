// Shrunk name of androidx.activity.compose.ActivityResultLauncherHolder: a is the launcher once registered.
package c;

public final class a_2 {
    public e.h_2 a;
}
