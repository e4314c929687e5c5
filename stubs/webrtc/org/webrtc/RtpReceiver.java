// Stand-in for org.webrtc.RtpReceiver: a type only; the stand-in engine carries no media.
package org.webrtc;

public class RtpReceiver {}
