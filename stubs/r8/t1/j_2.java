// Shrunk name of emoji2's loader callback wrapper: hands the outcome on, then shuts the load executor down.
package t1;

import java.util.concurrent.ThreadPoolExecutor;

public final class j_2 extends O0.d_2 {
    private final O0.d_2 callback;
    private final ThreadPoolExecutor executor;

    public j_2(O0.d_2 callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public void H(Throwable error) {
        try {
            callback.H(error);
        } finally {
            executor.shutdown();
        }
    }
}
