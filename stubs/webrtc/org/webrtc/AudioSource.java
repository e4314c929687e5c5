// Stand-in for org.webrtc.AudioSource: the microphone source of an audio track; the stand-in captures nothing.
package org.webrtc;

public class AudioSource {
    public void dispose() {}
}
