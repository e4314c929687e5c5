// Shrunk name of kotlin.Result.Failure: what L1.x_2.l (createFailure) returns for a caught throwable.
package K1;

public final class i_2 {
    public final Throwable a;

    public i_2(Throwable exception) {
        a = exception;
    }
}
