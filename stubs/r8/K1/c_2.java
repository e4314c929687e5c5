// Shrunk name of kotlin.Function: the common supertype of the X1 function interfaces.
package K1;

public interface c_2 extends kotlin.Function<Object> {
}
