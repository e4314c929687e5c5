// Shrunk name of kotlin.random.Random.Default, the companion whose draws d_2.b serves.
package b2;

public final class c_2 extends d_2 {
}
