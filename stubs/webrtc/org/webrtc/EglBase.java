// Stand-in for org.webrtc.EglBase: the GL context WebRTC renders video with; the stand-in engine has no video, so it holds nothing.
package org.webrtc;

public interface EglBase {
    static EglBase create() {
        return () -> {};
    }

    void release();
}
