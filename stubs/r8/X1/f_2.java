// Shrunk name of kotlin.jvm.functions.Function3, so a Java implementation is a real Kotlin function.
package X1;

public interface f_2 extends kotlin.jvm.functions.Function3<Object, Object, Object, Object>, K1.c_2 {
    @Override
    Object invoke(Object p1, Object p2, Object p3);
}
