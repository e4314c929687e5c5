// Second shrunk name of kotlin.jvm.functions.Function1 (the same interface as X1.c_2).
package X1;

public interface Function1 extends c_2 {
}
