// Shrunk name of kotlin.random.AbstractPlatformRandom: a Random backed by the java.util.Random a() gives.
package b2;

public abstract class a_2 extends d_2 {
    public abstract java.util.Random a();
}
