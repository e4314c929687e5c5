// Shrunk name of kotlin.random's merged ThreadLocal: kind 1 gives each thread its own java.util.Random.
package A0;

public final class l0_2 extends ThreadLocal<Object> {
    private final int kind;

    public l0_2(int kind) {
        this.kind = kind;
    }

    @Override
    protected Object initialValue() {
        return kind == 1 ? new java.util.Random() : null;
    }
}
