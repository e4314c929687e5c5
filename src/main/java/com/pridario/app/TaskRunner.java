/*
 * A Runnable that stores a receiver and two arguments with an integer kind, then on run casts them
 * to the types the chosen branch expects and makes one call. Kinds 0 and 1 pass a Context, with a
 * message or a thread, and a throwable to CrashReporter. Kinds 2 and 3 call static helpers on
 * WebRTC renderers. Any other kind sets up an EmojiCompat font loader on the given executor. All
 * fields are final, so one instance repeats the same action each time it runs.
 */
package com.pridario.app;

import android.content.Context;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;

import org.webrtc.EglRenderer;
import org.webrtc.VideoFileRenderer;
import org.webrtc.VideoFrame;

import t1.j_2;
import t1.n_2;
import t1.o_2;

/** Отложенная задача: по {@link #kind} выбирает действие и вызывает его с сохранёнными аргументами. */
public final class TaskRunner implements Runnable {
    public final int kind;
    public final Object receiver;
    public final Object first;
    public final Object second;

    public TaskRunner(Object receiver, Object first, Object second, int kind) {
        this.kind = kind;
        this.receiver = receiver;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                {
                    String message = (String) this.first;
                    Throwable throwable = (Throwable) this.second;
                    CrashReporter.reportSoft((Context) this.receiver, message, throwable);
                    return;
                }
            case 1:
                {
                    Throwable throwable = (Throwable) this.second;
                    CrashReporter.reportUncaught((Context) this.receiver, (Thread) this.first, throwable);
                    return;
                }
            case 2:
                {
                    CountDownLatch latch = (CountDownLatch) this.first;
                    EglRenderer.e((EglRenderer) this.receiver, latch, (EglRenderer.FrameListener) this.second);
                    return;
                }
            case 3:
                {
                    VideoFrame frame = (VideoFrame) this.second;
                    VideoFileRenderer.d((VideoFileRenderer) this.receiver, (VideoFrame.I420Buffer) this.first, frame);
                    return;
                }
            // Every kind above 3 or below 0 lands here, so a wrong kind paired with unrelated
            // objects fails on these casts with ClassCastException.
            default:
                {
                    g1.b_2 loaderFactory = (g1.b_2) this.receiver;
                    O0.d_2 callback = (O0.d_2) this.first;
                    ThreadPoolExecutor executor = (ThreadPoolExecutor) this.second;
                    try {
                        o_2 config = N1.b_2.t(loaderFactory.a);
                        // A null config ends here, and the exception is caught just below and
                        // passed to callback.H like any other failure.
                        if (config == null) {
                            throw new RuntimeException("EmojiCompat font provider not available on this device.");
                        }
                        n_2 loader = (n_2) config.a;
                        // The executor is assigned while holding the loader's lock object d, so
                        // other code that synchronizes on d sees the store as one step.
                        synchronized (loader.d) {
                            loader.f = executor;
                        }
                        config.a.a(new j_2(callback, executor));
                    } catch (Throwable e) {
                        callback.H(e);
                        executor.shutdown();
                    }
                    return;
                }
        }
    }
}
