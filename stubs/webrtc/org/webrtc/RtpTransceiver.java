// Stand-in for org.webrtc.RtpTransceiver: a type only; the stand-in engine carries no media.
package org.webrtc;

public class RtpTransceiver {}
