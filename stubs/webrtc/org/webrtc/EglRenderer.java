// Stand-in for org.webrtc.EglRenderer: only the shrunk static e(...) that TaskRunner calls, in its caller's form.
package org.webrtc;

import java.util.concurrent.CountDownLatch;

public class EglRenderer {
    public interface FrameListener {}

    /** The render-thread half of removing a frame listener: the stand-in renders nothing, so it only frees the waiter. */
    public static void e(EglRenderer renderer, CountDownLatch latch, FrameListener listener) {
        latch.countDown();
    }
}
