// Shrunk name of kotlin.jvm.internal.DefaultConstructorMarker: the always-null last argument of a defaults constructor.
package Y1;

public final class DefaultConstructorMarker {
    private DefaultConstructorMarker() {
    }
}
