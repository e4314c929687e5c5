/*
 * Implements all four SdpObserver callbacks as empty methods, so VoiceCall's anonymous subclasses
 * override only create success and failure.
 */
package com.pridario.app.data;

import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

/** Пустая реализация SdpObserver; подклассы переопределяют нужные методы. */
public class SimpleSdpObserver implements SdpObserver {
    public static final int $stable = 0;

    @Override // org.webrtc.SdpObserver
    public void onCreateFailure(String error) {
    }

    @Override // org.webrtc.SdpObserver
    public void onCreateSuccess(SessionDescription description) {
    }

    /**
     * When VoiceCall passes a plain instance to setLocalDescription or setRemoteDescription, set
     * results end here and are dropped.
     */
    @Override // org.webrtc.SdpObserver
    public void onSetFailure(String error) {
    }

    @Override // org.webrtc.SdpObserver
    public void onSetSuccess() {
    }
}
