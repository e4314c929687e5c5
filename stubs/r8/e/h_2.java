// Shrunk name of the launcher ActivityResultRegistry.register returns: a hands the input to the
// registered launch (the host's ActivityResultLauncher.launch).
package e;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class h_2 extends c_2 {
    private final Function1<Object, Unit> launch;

    public h_2(Function1<Object, Unit> launch) {
        this.launch = launch;
    }

    @Override
    public void a(Object input) {
        launch.invoke(input);
    }
}
