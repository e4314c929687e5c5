// Stand-in for org.webrtc.RtpSender: what PeerConnection.addTrack returns; the stand-in engine sends no media.
package org.webrtc;

public class RtpSender {}
