// The launcher handle rememberLauncherForActivityResult gives the screens: a hands the input to the
// host's ActivityResultLauncher.launch, as the registry's launcher e.h_2 does.
package app.startup;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class e_2 extends e.h_2 {
    public e_2(Function1<Object, Unit> launch) {
        super(launch);
    }
}
