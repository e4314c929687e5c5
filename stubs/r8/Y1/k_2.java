// Shrunk name of kotlin.jvm.internal.Lambda: base of a compiled Kotlin lambda of the given arity.
package Y1;

public abstract class k_2 extends kotlin.jvm.internal.Lambda<Object> {
    protected k_2(int arity) {
        super(arity);
    }
}
