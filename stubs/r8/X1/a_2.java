// Shrunk name of kotlin.jvm.functions.Function0, so a Java implementation is a real Kotlin function.
package X1;

public interface a_2 extends kotlin.jvm.functions.Function0<Object>, K1.c_2 {
    @Override
    Object invoke();
}
