// Stand-in for org.webrtc.VideoFrame: a type only (with its I420Buffer), for the cast in TaskRunner.
package org.webrtc;

public class VideoFrame {
    public interface I420Buffer {}
}
