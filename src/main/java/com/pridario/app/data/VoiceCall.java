/*
 * Runs one audio-only WebRTC call: start builds the ICE server list and configuration, creates the
 * PeerConnection with one local audio track, and on the caller side creates an offer, while the
 * callee creates its answer inside onRemoteDescription. Gathered candidates leave through
 * onLocalIce as JSON with the candidate, sdpMid and sdpMLineIndex keys that onRemoteIce reads
 * back. ICE state changes drive onConnected and onFailed. One PeerConnectionFactory and EglBase
 * live in static fields shared by every instance; they are created on the first start and torn
 * down only by releaseFactory. The released flag makes release run once and makes a later start
 * return at once, while the remote-input methods do nothing until start has set pc.
 */
package com.pridario.app.data;

import L1.m_2;
import L1.x_2;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.DataChannel;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpReceiver;
import org.webrtc.RtpTransceiver;
import org.webrtc.SessionDescription;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Обёртка над WebRTC PeerConnection для голосового звонка.
 *
 * - Роль звонящего (isCaller=true): создаёт SDP-offer после локального аудио.
 * - Роль принимающего: ждёт удалённый offer → создаёт answer.
 * - Локальный SDP и ICE-кандидаты передаются через [onLocalDescription]/[onLocalIce].
 * - [relayOnly]: допускать только TURN (iceTransportsType=RELAY), без STUN.
 */
public final class VoiceCall {

    private final boolean isCaller;
    /**
     * May be null; then start adds no TURN servers, and together with relayOnly the server list
     * ends up empty.
     */
    private final TurnCredentials turn;
    /**
     * Receives the local SDP text, an offer or an answer, from inside the create-success callbacks
     * rather than from start itself.
     */
    private final Function1 onLocalDescription;
    private final Function1 onLocalIce;
    private final Function0 onConnected;
    /**
     * Takes a message string; called for a null context, a null or failed SDP creation, and the
     * ICE FAILED state.
     */
    private final Function1 onFailed;
    /**
     * Needed for the factory and the AudioManager; if it is null, start fails through onFailed
     * before anything is created.
     */
    private final Context context;
    private final boolean relayOnly;

    /**
     * Set only once start has created the connection and cleared by release; onRemoteDescription
     * and onRemoteIce treat null as "drop this input".
     */
    private PeerConnection pc;
    private AudioSource audioSource;
    /**
     * Kept so setMicMuted can enable or disable the outgoing audio.
     */
    private AudioTrack audioTrack;
    /**
     * compareAndSet on this flag lets exactly one release go through, even when calls race, and
     * start checks it before doing anything.
     */
    private final AtomicBoolean released = new AtomicBoolean(false);

    /**
     * Held from acquireAudio until releaseAudio, so the mode, the focus request and the
     * communication device are undone on the same manager.
     */
    private AudioManager audioManager;
    private AudioFocusRequest focusRequest;

    /**
     * Its methods act on the static factory, eglBase and appContext fields of VoiceCall, so every
     * call shares one factory through the Companion instance.
     */
    public static final class FactoryHolder {
        /**
         * The marker argument is ignored; this form exists so the static Companion field can be
         * built with null.
         */
        public FactoryHolder(DefaultConstructorMarker marker) {
            this();
        }

        private FactoryHolder() {}

        /** Ленивое, потокобезопасное создание PeerConnectionFactory. */
        public final PeerConnectionFactory ensureFactory(Context context) {
            // The first read takes no lock; because factory is volatile, a published instance is
            // seen, and the lock is taken only while none exists yet.
            PeerConnectionFactory existing = factory;
            if (existing != null) return existing;
            synchronized (this) {
                // Read again under the lock, so two threads that both passed the first check do
                // not initialize twice.
                existing = factory;
                if (existing != null) return existing;
                PeerConnectionFactory.InitializationOptions options =
                        PeerConnectionFactory.InitializationOptions.builder(context)
                                .setEnableInternalTracer(false)
                                .createInitializationOptions();
                PeerConnectionFactory.initialize(options);
                // EglBase is created next to the factory and released with it in releaseFactory.
                eglBase = EglBase.create();
                PeerConnectionFactory created = PeerConnectionFactory.builder().createPeerConnectionFactory();
                // Assigned only after creation completes, so a reader outside the lock never sees
                // a half-built factory.
                factory = created;
                return created;
            }
        }

        /** Освобождает фабрику и EglBase. Следующий вызов ensureFactory создаст их заново. */
        public final void releaseFactory() {
            // Each dispose or release sits in its own try, so a throw from the factory still lets
            // eglBase be released; the error goes to x_2.l and both fields are nulled in any case.
            // The next ensureFactory initializes everything again.
            try {
                PeerConnectionFactory f = factory;
                if (f != null) f.dispose();
            } catch (Throwable th) { x_2.l(th); }
            factory = null;
            try {
                EglBase e = eglBase;
                if (e != null) e.release();
            } catch (Throwable th) { x_2.l(th); }
            eglBase = null;
        }

        /**
         * Only setAppContext assigns this field; if it was never set, the defaulting constructor
         * with bit 0x40 passes a null context and start reports failure.
         */
        public final Context getAppContext() { return appContext; }

        public final void setAppContext(Context context) { appContext = context; }
    }

    public static final FactoryHolder Companion = new FactoryHolder(null);

    /**
     * Shared by all instances; volatile so the unlocked first read in ensureFactory sees a
     * completed assignment.
     */
    private static volatile PeerConnectionFactory factory;
    private static volatile EglBase eglBase;
    private static volatile Context appContext;

    /**
     * Only stores the callbacks and options; nothing connects until start is called.
     */
    public VoiceCall(boolean isCaller, TurnCredentials turn,
                     Function1 onLocalDescription, Function1 onLocalIce,
                     Function0 onConnected, Function1 onFailed,
                     Context context, boolean relayOnly) {
        Intrinsics.checkNotNullParameter(onLocalDescription, "onLocalDescription");
        Intrinsics.checkNotNullParameter(onLocalIce, "onLocalIce");
        Intrinsics.checkNotNullParameter(onConnected, "onConnected");
        Intrinsics.checkNotNullParameter(onFailed, "onFailed");
        this.isCaller = isCaller;
        this.turn = turn;
        this.onLocalDescription = onLocalDescription;
        this.onLocalIce = onLocalIce;
        this.onConnected = onConnected;
        this.onFailed = onFailed;
        this.context = context;
        this.relayOnly = relayOnly;
    }

    /** Значения по умолчанию: бит 0x40 — context берётся из appContext, бит 0x80 — relayOnly = false. */
    public VoiceCall(boolean isCaller, TurnCredentials turn,
                     Function1 onLocalDescription, Function1 onLocalIce,
                     Function0 onConnected, Function1 onFailed,
                     Context context, boolean relayOnly, int defaults, DefaultConstructorMarker marker) {
        // Example: defaults 0xC0 has both bits set, so context becomes appContext and relayOnly
        // becomes false; defaults 0x40 keeps the relayOnly that was passed but still swaps in
        // appContext.
        this(isCaller, turn, onLocalDescription, onLocalIce, onConnected, onFailed,
                (defaults & 0x40) != 0 ? appContext : context, (defaults & 0x80) != 0 ? false : relayOnly);
    }

    /**
     * Called at the end of start, once the connection and track exist. If the audio service is
     * missing or is not an AudioManager, audioManager stays null, and setSpeaker and releaseAudio
     * then do nothing.
     */
    private final void acquireAudio() {
        Context context = this.context;
        AudioManager am = null;
        if (context != null) {
            Object systemService = context.getSystemService(Context.AUDIO_SERVICE);
            if (systemService instanceof AudioManager) {
                am = (AudioManager) systemService;
            }
        }
        if (am == null) return;
        this.audioManager = am;
        try {
            // Mode, attributes and focus request share one try: if setMode throws, audioManager is
            // already stored but focusRequest stays null, so releaseAudio skips abandoning focus.
            am.setMode(AudioManager.MODE_IN_COMMUNICATION);
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build();
            AudioFocusRequest request = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    .setAudioAttributes(attributes)
                    .setAcceptsDelayedFocusGain(false)
                    .build();
            this.focusRequest = request;
            // The result of requestAudioFocus is not checked; the call goes on whether or not
            // focus is granted.
            am.requestAudioFocus(request);
        } catch (Throwable th) {
            x_2.l(th);
        }
    }

    private final void releaseAudio() {
        AudioManager am = this.audioManager;
        if (am == null) return;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                try {
                    am.clearCommunicationDevice();
                } catch (Throwable th) {
                    x_2.l(th);
                }
                this.selectedDevice = null;
            } else {
                // setSpeaker reads this.audioManager, which is why the fields are nulled only after
                // these steps. From API 31 clearing the device restores routing, and setSpeaker
                // would pick the earpiece again.
                setSpeaker(false);
            }
            am.setMode(AudioManager.MODE_NORMAL);
            AudioFocusRequest request = this.focusRequest;
            if (request != null) {
                am.abandonAudioFocusRequest(request);
            }
        } catch (Throwable th) {
            x_2.l(th);
        }
        // These are cleared outside the try, so they reset even when one of the restore steps
        // throws.
        this.focusRequest = null;
        this.audioManager = null;
    }

    private AudioDeviceInfo selectedDevice;

    /** Удалённый SDP: ответ для звонящего / offer для принимающего. */
    public final void onRemoteDescription(String sdp) {
        Intrinsics.checkNotNullParameter(sdp, "sdp");
        PeerConnection peerConnection = this.pc;
        if (peerConnection == null) return;
        // The role fixes the type: a caller can only ever receive an answer and a callee an offer.
        SessionDescription.Type type = this.isCaller
                ? SessionDescription.Type.ANSWER
                : SessionDescription.Type.OFFER;
        SessionDescription remoteDesc = new SessionDescription(type, sdp);
        // The outcome of setRemoteDescription goes to a plain SimpleSdpObserver, so a failure to
        // set it does not reach onFailed.
        peerConnection.setRemoteDescription(new SimpleSdpObserver(), remoteDesc);
        if (!this.isCaller) {
            // The callee's answer uses the same audio-only constraints as the caller's offer in
            // start.
            MediaConstraints constraints = new MediaConstraints();
            constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
            constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "false"));
            peerConnection.createAnswer(new SimpleSdpObserver() {
                @Override // org.webrtc.SdpObserver
                public void onCreateSuccess(SessionDescription sessionDescription) {
                    if (sessionDescription == null) {
                        VoiceCall.this.onFailed.invoke("Не удалось создать ответ");
                        return;
                    }
                    // The local description is set first, and then its text goes to
                    // onLocalDescription for sending to the other side.
                    peerConnection.setLocalDescription(new SimpleSdpObserver(), sessionDescription);
                    String description = sessionDescription.description;
                    Intrinsics.checkNotNullExpressionValue(description, "description");
                    VoiceCall.this.onLocalDescription.invoke(description);
                }

                @Override // com.pridario.app.data.SimpleSdpObserver, org.webrtc.SdpObserver
                public void onCreateFailure(String error) {
                    VoiceCall.this.onFailed.invoke("Ошибка SDP: " + error);
                }
            }, constraints);
        }
    }

    /** Входящий ICE-кандидат с удалённой стороны. */
    public final void onRemoteIce(JSONObject json) {
        Intrinsics.checkNotNullParameter(json, "json");
        PeerConnection peerConnection = this.pc;
        if (peerConnection == null) return;
        try {
            // A missing sdpMid defaults to "0" and a missing sdpMLineIndex to 0, and a missing
            // candidate key gives an empty string. Any exception while building or adding the
            // candidate is swallowed, so that candidate is dropped.
            String sdpMid = json.optString("sdpMid", "0");
            IceCandidate candidate = new IceCandidate(sdpMid, json.optInt("sdpMLineIndex", 0), json.optString("candidate"));
            peerConnection.addIceCandidate(candidate);
        } catch (Exception e) { // некорректный кандидат пропускается
        }
    }

    /**
     * Tears down in order: close and dispose the connection, dispose the audio track and source,
     * then restore audio routing. Each step has its own try, so one failure does not skip the
     * rest. The shared factory is left alone; releaseFactory must be called separately.
     */
    public final void release() {
        if (this.released.compareAndSet(false, true)) {
            try {
                PeerConnection peerConnection = this.pc;
                if (peerConnection != null) {
                    peerConnection.close();
                    peerConnection.dispose();
                }
            } catch (Throwable th) {
                x_2.l(th);
            }
            // Nulling pc makes remote SDP and ICE that arrive after release be ignored.
            this.pc = null;
            try {
                AudioTrack track = this.audioTrack;
                if (track != null) {
                    track.dispose();
                }
            } catch (Throwable th) {
                x_2.l(th);
            }
            this.audioTrack = null;
            try {
                AudioSource audioSource = this.audioSource;
                if (audioSource != null) {
                    audioSource.dispose();
                }
            } catch (Throwable th) {
                x_2.l(th);
            }
            this.audioSource = null;
            try {
                releaseAudio();
            } catch (Throwable th) {
                x_2.l(th);
            }
        }
    }

    /** Мьют своего микрофона. */
    public final void setMicMuted(boolean muted) {
        // Before start audioTrack is null and this has no effect; the muted choice is not stored
        // for a track created later.
        AudioTrack track = this.audioTrack;
        if (track != null) {
            track.setEnabled(!muted);
        }
    }

    /**
     * Does nothing until acquireAudio has stored a manager. Below API 31 it toggles the
     * speakerphone. From API 31 it takes the first available device whose type is the built-in
     * speaker when on or the earpiece when off, and otherwise the m_2.M result of the device list.
     * Example: on=true with no built-in speaker falls through to m_2.M.
     */
    public final void setSpeaker(boolean on) {
        AudioManager am = this.audioManager;
        if (am == null) return;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            am.setSpeakerphoneOn(on);
            return;
        }
        int targetType = on ? AudioDeviceInfo.TYPE_BUILTIN_SPEAKER : AudioDeviceInfo.TYPE_BUILTIN_EARPIECE;
        try {
            Iterable availableDevices = am.getAvailableCommunicationDevices();
            Intrinsics.checkNotNullExpressionValue(availableDevices, "getAvailableCommunicationDevices(...)");
            AudioDeviceInfo target = null;
            Iterator iterator = availableDevices.iterator();
            while (true) {
                if (!iterator.hasNext()) break;
                Object next = iterator.next();
                // The loop stops at the first match, so list order decides among several devices
                // of the same type.
                if (((AudioDeviceInfo) next).getType() == targetType) {
                    target = (AudioDeviceInfo) next;
                    break;
                }
            }
            if (target == null) {
                List<AudioDeviceInfo> devices = am.getAvailableCommunicationDevices();
                Intrinsics.checkNotNullExpressionValue(devices, "getAvailableCommunicationDevices(...)");
                target = (AudioDeviceInfo) m_2.M(devices);
            }
            // If no device is found, routing and selectedDevice stay as they were.
            if (target != null) {
                am.setCommunicationDevice(target);
                this.selectedDevice = target;
            }
        } catch (Throwable th) {
            x_2.l(th);
        }
    }

    /**
     * Call once per instance: each call creates a new connection and audio source and overwrites
     * pc, audioSource and audioTrack.
     */
    public final void start() {
        if (this.released.get()) return;
        Context context = this.context;
        // A null context, for example from defaults bit 0x40 with appContext unset, is reported
        // through onFailed instead of throwing.
        if (context == null) {
            this.onFailed.invoke("Нет доступа к WebRTC");
            return;
        }
        PeerConnectionFactory peerFactory = VoiceCall.Companion.ensureFactory(context);
        ArrayList<PeerConnection.IceServer> servers = new ArrayList<>();
        // Without relayOnly a public STUN server comes first. With relayOnly only TURN entries are
        // listed, and the transport type below is RELAY, so only relayed candidates are used.
        if (!relayOnly) {
            PeerConnection.IceServer stunServer = PeerConnection.IceServer.builder("stun:stun.l.google.com:19302").createIceServer();
            Intrinsics.checkNotNullExpressionValue(stunServer, "createIceServer(...)");
            servers.add(stunServer);
        }
        TurnCredentials turnCredentials = this.turn;
        if (turnCredentials != null) {
            // Every TURN URL gets the same username and password. Example: three URLs give three
            // IceServer entries, plus the STUN one when relayOnly is false, four in all.
            for (String url : turnCredentials.getUrls()) {
                PeerConnection.IceServer turnServer = PeerConnection.IceServer.builder(url).setUsername(turnCredentials.getUsername()).setPassword(turnCredentials.getPassword()).createIceServer();
                Intrinsics.checkNotNullExpressionValue(turnServer, "createIceServer(...)");
                servers.add(turnServer);
            }
        }
        PeerConnection.RTCConfiguration config = new PeerConnection.RTCConfiguration(servers);
        config.sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN;
        // Continual gathering means onIceCandidate, and so onLocalIce, can keep firing for the
        // whole call. Max-bundle and required RTCP mux keep all media on one transport.
        config.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;
        config.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
        config.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
        config.iceTransportsType = this.relayOnly ? PeerConnection.IceTransportsType.RELAY : PeerConnection.IceTransportsType.ALL;
        // Only onIceCandidate and onIceConnectionChange act; track, stream, signaling and
        // renegotiation events are ignored here.
        PeerConnection connection = peerFactory.createPeerConnection(config, new PeerConnection.Observer() {
            @Override // org.webrtc.PeerConnection.Observer
            public void onAddStream(MediaStream mediaStream) {
            }

            @Override // org.webrtc.PeerConnection.Observer
            public void onAddTrack(RtpReceiver receiver, MediaStream[] streams) {
            }

            @Override // org.webrtc.PeerConnection.Observer
            public void onDataChannel(DataChannel dataChannel) {
            }

            @Override // org.webrtc.PeerConnection.Observer
            public void onIceCandidate(IceCandidate candidate) {
                Intrinsics.checkNotNullParameter(candidate, "candidate");
                // The keys match what onRemoteIce reads, so the other side can pass this object
                // straight in; a JSONException is rethrown as a RuntimeException.
                JSONObject json = new JSONObject();
                try {
                    json.put("candidate", candidate.sdp);
                    json.put("sdpMid", candidate.sdpMid);
                    json.put("sdpMLineIndex", candidate.sdpMLineIndex);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                VoiceCall.this.onLocalIce.invoke(json);
            }

            @Override // org.webrtc.PeerConnection.Observer
            public void onIceCandidatesRemoved(IceCandidate[] candidates) {
            }

            @Override // org.webrtc.PeerConnection.Observer
            public void onIceConnectionChange(PeerConnection.IceConnectionState state) {
                if (state == null) return;
                // CONNECTED and COMPLETED both invoke onConnected, so it can run more than once
                // per call, for example CONNECTED followed by COMPLETED. FAILED invokes onFailed;
                // DISCONNECTED, CLOSED and the remaining states are ignored.
                switch (state) {
                    case CONNECTED:
                    case COMPLETED:
                        VoiceCall.this.onConnected.invoke();
                        break;
                    case FAILED:
                        VoiceCall.this.onFailed.invoke("Не удалось соединиться");
                        break;
                    default:
                        break;
                }
            }

            @Override // org.webrtc.PeerConnection.Observer
            public void onIceConnectionReceivingChange(boolean receiving) {
            }

            @Override // org.webrtc.PeerConnection.Observer
            public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {
            }

            @Override // org.webrtc.PeerConnection.Observer
            public void onRemoveStream(MediaStream mediaStream) {
            }

            @Override // org.webrtc.PeerConnection.Observer
            public void onRenegotiationNeeded() {
            }

            @Override // org.webrtc.PeerConnection.Observer
            public void onSignalingChange(PeerConnection.SignalingState signalingState) {
            }

            @Override // org.webrtc.PeerConnection.Observer
            public void onTrack(RtpTransceiver transceiver) {
            }
        });
        // A null connection skips to the IllegalArgumentException at the end rather than calling
        // onFailed.
        if (connection != null) {
            this.pc = connection;
            MediaConstraints audioConstraints = new MediaConstraints();
            // All four capture-processing flags are mandatory constraints on the one audio source.
            audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googEchoCancellation", "true"));
            audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googAutoGainControl", "true"));
            audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googNoiseSuppression", "true"));
            audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googHighpassFilter", "true"));
            AudioSource source = peerFactory.createAudioSource(audioConstraints);
            // The track id "audio0" and the stream id "stream0" are fixed, so every call uses the
            // same ids.
            AudioTrack track = peerFactory.createAudioTrack("audio0", source);
            this.audioSource = source;
            this.audioTrack = track;
            // The track is added before the offer is created, so the caller's offer already
            // carries the local audio.
            connection.addTrack(track, a.a_2.y("stream0"));
            // Only the caller makes an offer here; the callee's pc is now waiting for
            // onRemoteDescription.
            if (this.isCaller) {
                MediaConstraints constraints = new MediaConstraints();
                constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
                constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "false"));
                connection.createOffer(new SimpleSdpObserver() {
                    @Override // org.webrtc.SdpObserver
                    public void onCreateSuccess(SessionDescription sdp) {
                        if (sdp == null) {
                            VoiceCall.this.onFailed.invoke("Не удалось создать предложение");
                            return;
                        }
                        connection.setLocalDescription(new SimpleSdpObserver(), sdp);
                        String description = sdp.description;
                        Intrinsics.checkNotNullExpressionValue(description, "description");
                        VoiceCall.this.onLocalDescription.invoke(description);
                    }

                    @Override // com.pridario.app.data.SimpleSdpObserver, org.webrtc.SdpObserver
                    public void onCreateFailure(String error) {
                        VoiceCall.this.onFailed.invoke("Ошибка SDP: " + error);
                    }
                }, constraints);
            }
            // Audio mode and focus are taken for both roles, and only after everything above
            // succeeded; if start returns or throws earlier, releaseAudio has nothing to undo.
            acquireAudio();
            return;
        }
        throw new IllegalArgumentException("Не удалось создать PeerConnection");
    }
}
