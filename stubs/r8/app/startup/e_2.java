// The launcher handle rememberLauncherForActivityResult gives the screens: a hands the input to the
// host's ActivityResultLauncher.launch.
package app.startup;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class e_2 extends e.c_2 {
    private final Function1<Object, Unit> launch;

    public e_2(Function1<Object, Unit> launch) {
        this.launch = launch;
    }

    @Override
    public void a(Object input) {
        launch.invoke(input);
    }
}
