// Stand-in for org.webrtc.AudioTrack: a local audio track made by PeerConnectionFactory; no audio is captured.
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
    AudioTrack(String id) {
        super(id);
    }
}
