// Shrunk name of emoji2's FontRequestMetadataLoader: d is its lock, f its executor. This build carries
// no emoji font decoder, so a load reports that to the callback.
package t1;

import java.util.concurrent.Executor;

public final class n_2 {
    public final Object d = new Object();
    public Executor f;
    private final String authority;

    public n_2(String authority) {
        this.authority = authority;
    }

    public void a(O0.d_2 callback) {
        callback.H(new UnsupportedOperationException("No emoji font decoder for provider " + authority));
    }
}
