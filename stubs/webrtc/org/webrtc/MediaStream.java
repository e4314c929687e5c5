// Stand-in for org.webrtc.MediaStream: a type only; the stand-in engine announces no remote streams.
package org.webrtc;

public class MediaStream {}
