// Stand-in for org.webrtc.PeerConnection (a media engine is a device here): SDP offer/answer text, one ICE candidate on
// a loopback UDP socket, and ICE-style connectivity checks (ufrag/pwd) against the peer's candidates, which bring both
// ends to CONNECTED; no media flows. Relay-only gathers only when a TURN server is configured (the socket stands for it).
package org.webrtc;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;

/**
 * Imitates a peer connection over loopback UDP. Every call hands its work to the factory's single
 * signaling thread, which builds SDP text, opens one socket when the local description is set, and
 * exchanges plain-text checks until both ends reach CONNECTED. Unlike the real class, it carries
 * no media, sends no STUN, and never fires onIceGatheringChange or onRenegotiationNeeded.
 */
public class PeerConnection {
    public enum SdpSemantics { UNIFIED_PLAN }
    public enum ContinualGatheringPolicy { GATHER_CONTINUALLY }
    public enum BundlePolicy { MAXBUNDLE }
    public enum RtcpMuxPolicy { REQUIRE }
    public enum IceTransportsType { RELAY, ALL }
    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, CLOSED }
    public enum IceGatheringState { NEW, GATHERING, COMPLETE }
    public enum SignalingState { STABLE, CLOSED }

    public static class IceServer {
        public final List<String> urls;
        public final String username;
        public final String password;

        IceServer(String url, String username, String password) {
            this.urls = List.of(url);
            this.username = username;
            this.password = password;
        }

        public static Builder builder(String url) {
            return new Builder(url);
        }

        public static class Builder {
            private final String url;
            private String username = "";
            private String password = "";

            Builder(String url) {
                this.url = url;
            }

            public Builder setUsername(String username) {
                this.username = username;
                return this;
            }

            public Builder setPassword(String password) {
                this.password = password;
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(url, username, password);
            }
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public SdpSemantics sdpSemantics;
        public ContinualGatheringPolicy continualGatheringPolicy;
        public BundlePolicy bundlePolicy;
        public RtcpMuxPolicy rtcpMuxPolicy;
        public IceTransportsType iceTransportsType = IceTransportsType.ALL;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams);

        void onTrack(RtpTransceiver transceiver);
    }

    /** Checks are repeated this often while CHECKING, and FAILED follows when none is answered in MAX_ROUNDS. */
    private static final long ROUND_MS = 200;
    private static final int MAX_ROUNDS = 50;

    private final PeerConnectionFactory factory;
    private final RTCConfiguration config;
    private final Observer observer;
    private final long session = ThreadLocalRandom.current().nextLong(Long.MAX_VALUE);
    private final String ufrag = token(4);
    private final String pwd = token(22);
    // Everything below is touched only on the factory's signaling thread.
    private final List<String> msids = new ArrayList<>();
    private final List<SocketAddress> remoteCandidates = new ArrayList<>();
    private SessionDescription local;
    private SessionDescription remote;
    private String remoteUfrag;
    private String remotePwd;
    private DatagramSocket socket;
    private IceConnectionState state = IceConnectionState.NEW;
    private int rounds;

    PeerConnection(PeerConnectionFactory factory, RTCConfiguration config, Observer observer) {
        this.factory = factory;
        this.config = config;
        this.observer = observer;
    }

    public RtpSender addTrack(MediaStreamTrack track, List<String> streamIds) {
        String msid = (streamIds.isEmpty() ? "-" : streamIds.get(0)) + " " + track.id;
        run(() -> msids.add(msid));
        return new RtpSender();
    }

    /**
     * The constraints are ignored here, while the real engine applies them to the offer or answer.
     */
    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        run(() -> sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp())));
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        run(() -> {
            if (remote == null || remote.type != SessionDescription.Type.OFFER) {
                sdpObserver.onCreateFailure("no remote offer to answer");
            } else {
                sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, sdp()));
            }
        });
    }

    /**
     * Any description is stored without parsing, whereas the real class rejects malformed SDP
     * through onSetFailure.
     */
    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription description) {
        run(() -> {
            local = description;
            sdpObserver.onSetSuccess();
            gather();
            check();
        });
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription description) {
        // Only ice-ufrag and ice-pwd are read from the remote text, while the real class parses
        // the whole SDP.
        run(() -> {
            String u = attribute(description.description, "ice-ufrag");
            String p = attribute(description.description, "ice-pwd");
            if (u == null || p == null) {
                sdpObserver.onSetFailure("no ICE credentials in the remote description");
                return;
            }
            remote = description;
            remoteUfrag = u;
            remotePwd = p;
            sdpObserver.onSetSuccess();
            check();
        });
    }

    /** Takes "candidate:<foundation> <component> udp <priority> <address> <port> typ <type> ...". */
    public boolean addIceCandidate(IceCandidate candidate) {
        // Only udp candidates are taken here, while the real engine also accepts tcp ones.
        String[] f = candidate.sdp.split(" ");
        if (f.length < 8 || !f[2].equalsIgnoreCase("udp")) return false;
        SocketAddress address = new InetSocketAddress(f[4], Integer.parseInt(f[5]));
        run(() -> {
            remoteCandidates.add(address);
            check();
        });
        return true;
    }

    public void close() {
        run(() -> {
            if (socket != null) socket.close();
            change(IceConnectionState.CLOSED);
        });
    }

    public void dispose() {
        close();
    }

    private void run(Runnable task) {
        factory.signaling.execute(task);
    }

    /**
     * This SDP has no DTLS fingerprint or setup attribute, which real offers and answers include.
     */
    private String sdp() {
        StringBuilder s = new StringBuilder()
                .append("v=0\r\no=- ").append(session).append(" 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n")
                .append("a=group:BUNDLE 0\r\nm=audio 9 UDP/TLS/RTP/SAVPF 111\r\nc=IN IP4 0.0.0.0\r\n")
                .append("a=ice-ufrag:").append(ufrag).append("\r\na=ice-pwd:").append(pwd).append("\r\n")
                .append("a=mid:0\r\n").append(msids.isEmpty() ? "a=recvonly\r\n" : "a=sendrecv\r\n")
                .append("a=rtcp-mux\r\na=rtpmap:111 opus/48000/2\r\n");
        for (String msid : msids) s.append("a=msid:").append(msid).append("\r\n");
        return s.toString();
    }

    private static String attribute(String sdp, String name) {
        for (String line : sdp.split("\r?\n")) {
            if (line.startsWith("a=" + name + ":")) return line.substring(name.length() + 3).trim();
        }
        return null;
    }

    private static String token(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789+/";
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < length; i++) s.append(chars.charAt(ThreadLocalRandom.current().nextInt(chars.length())));
        return s.toString();
    }

    /** One host candidate, or with RELAY one relay candidate if a TURN server is configured (the socket stands for its allocation). */
    private void gather() {
        // The real engine gathers a candidate per interface and through STUN, but this gathers at
        // most one.
        if (socket != null) return;
        boolean relay = config.iceTransportsType == IceTransportsType.RELAY;
        if (relay && config.iceServers.stream().noneMatch(s -> s.urls.get(0).startsWith("turn"))) return;
        try {
            socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            change(IceConnectionState.FAILED);
            return;
        }
        DatagramSocket s = socket;
        Thread receiver = new Thread(() -> receive(s), "webrtc-ice");
        receiver.setDaemon(true);
        receiver.start();
        observer.onIceCandidate(new IceCandidate("0", 0, "candidate:1 1 udp " + (relay ? "16777215 " : "2122260223 ")
                + s.getLocalAddress().getHostAddress() + " " + s.getLocalPort() + " typ " + (relay ? "relay" : "host")));
    }

    private void receive(DatagramSocket s) {
        byte[] buffer = new byte[512];
        while (true) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                s.receive(packet);
            } catch (IOException e) {
                return; // closed
            }
            String[] m = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8).split(" ");
            SocketAddress from = packet.getSocketAddress();
            run(() -> onMessage(m, from));
        }
    }

    /** A binding request "REQ <their ufrag>:<our ufrag> <their pwd>" is answered "RESP <same names>" when it names our credentials. */
    private void onMessage(String[] m, SocketAddress from) {
        // These text messages stand in for STUN binding requests, which the real engine sends and
        // answers.
        if (m.length == 3 && m[0].equals("REQ") && m[1].startsWith(ufrag + ":") && m[2].equals(pwd)) {
            send("RESP " + m[1], from);
        } else if (m.length == 2 && m[0].equals("RESP") && m[1].equals(remoteUfrag + ":" + ufrag)
                && state == IceConnectionState.CHECKING) {
            change(IceConnectionState.CONNECTED);
        }
    }

    private void check() {
        if (local == null || remote == null || socket == null || remoteCandidates.isEmpty()) return;
        if (state == IceConnectionState.NEW) {
            change(IceConnectionState.CHECKING);
            factory.signaling.schedule(this::retry, ROUND_MS, TimeUnit.MILLISECONDS);
        }
        if (state != IceConnectionState.CHECKING) return;
        for (SocketAddress a : remoteCandidates) send("REQ " + remoteUfrag + ":" + ufrag + " " + remotePwd, a);
    }

    private void retry() {
        if (state != IceConnectionState.CHECKING) return;
        if (++rounds > MAX_ROUNDS) {
            change(IceConnectionState.FAILED);
            return;
        }
        check();
        factory.signaling.schedule(this::retry, ROUND_MS, TimeUnit.MILLISECONDS);
    }

    private void send(String message, SocketAddress to) {
        byte[] bytes = message.getBytes(StandardCharsets.UTF_8);
        try {
            socket.send(new DatagramPacket(bytes, bytes.length, to));
        } catch (IOException e) {
            // a lost check; the next round sends it again
        }
    }

    private void change(IceConnectionState newState) {
        state = newState;
        observer.onIceConnectionChange(newState);
    }
}
