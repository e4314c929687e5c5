// Shrunk name of kotlin.jvm.functions.Function2, so a Java implementation is a real Kotlin function.
package X1;

public interface e_2 extends kotlin.jvm.functions.Function2<Object, Object, Object> {
    @Override
    Object invoke(Object p1, Object p2);
}
