// Second shrunk name of kotlin.jvm.functions.Function0 (the same interface as X1.a_2).
package X1;

public interface Function0 extends a_2 {
}
