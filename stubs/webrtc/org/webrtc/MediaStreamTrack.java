// Stand-in for org.webrtc.MediaStreamTrack: a track that can be enabled or disabled; no media flows through it.
package org.webrtc;

public class MediaStreamTrack {
    final String id;
    boolean enabled = true;

    MediaStreamTrack(String id) {
        this.id = id;
    }

    public boolean setEnabled(boolean enable) {
        enabled = enable;
        return true;
    }

    public void dispose() {}
}
