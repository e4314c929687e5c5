// R8-merged compose-runtime holder: T is updateChangedFlags (published to inlined code, so reachable from Java only).
package P;

public final class d_2 {
    private d_2() {
    }

    public static int T(int flags) {
        return androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(flags);
    }
}
