// Stand-in for org.webrtc.DataChannel (a media engine is a device here): a type only; the app opens no data channels.
package org.webrtc;

public class DataChannel {}
