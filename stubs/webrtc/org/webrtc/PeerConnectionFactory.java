// Stand-in for org.webrtc.PeerConnectionFactory (a media engine is a device here): makes connections, audio sources
// and tracks; its one "signaling thread" delivers every callback of its connections, as the real engine does.
package org.webrtc;

import android.content.Context;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.Executors;

public class PeerConnectionFactory {
    final ScheduledExecutorService signaling = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "webrtc-signaling");
        t.setDaemon(true);
        return t;
    });

    public static class InitializationOptions {
        public static Builder builder(Context context) {
            return new Builder();
        }

        public static class Builder {
            public Builder setEnableInternalTracer(boolean enable) {
                return this;
            }

            public InitializationOptions createInitializationOptions() {
                return new InitializationOptions();
            }
        }
    }

    /** The real engine loads its native library here; the stand-in has none to load. */
    public static void initialize(InitializationOptions options) {}

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public PeerConnectionFactory createPeerConnectionFactory() {
            return new PeerConnectionFactory();
        }
    }

    public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration config, PeerConnection.Observer observer) {
        return new PeerConnection(this, config, observer);
    }

    public AudioSource createAudioSource(MediaConstraints constraints) {
        return new AudioSource();
    }

    public AudioTrack createAudioTrack(String id, AudioSource source) {
        return new AudioTrack(id);
    }

    public void dispose() {
        signaling.shutdown();
    }
}
