// Shrunk name of kotlin.jvm.functions.Function1, so a Java implementation is a real Kotlin function.
package X1;

public interface c_2 extends kotlin.jvm.functions.Function1<Object, Object>, K1.c_2 {
    @Override
    Object invoke(Object p1);
}
