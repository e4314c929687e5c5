// Stand-in for org.webrtc.VideoFileRenderer: only the shrunk static d(...) that TaskRunner calls, in its caller's form.
package org.webrtc;

public class VideoFileRenderer {
    /** The file-thread half of rendering one frame: the stand-in engine has no video and writes no file. */
    public static void d(VideoFileRenderer renderer, VideoFrame.I420Buffer buffer, VideoFrame frame) {}
}
