package com.pridario.app

import android.app.NotificationManager
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.activity.DefaultFactory
import androidx.lifecycle.ViewModelProvider
import com.pridario.app.data.CallManager
import com.pridario.app.data.CallState
import com.pridario.app.data.FrameCrypto
import com.pridario.app.data.MessageSender
import com.pridario.app.data.SecureStore
import com.pridario.app.data.VoiceCall
import com.pridario.app.service.MessagingService
import com.pridario.app.ui.ChatViewModel
import com.pridario.app.ui.Screen
import com.pridario.crypto.X3DH
import com.pridario.server.StubServer
import com.pridario.wire.MemorySessionStore
import com.pridario.wire.Messenger
import com.pridario.wire.Payload
import com.pridario.wire.PridarioClient
import device.Device
import org.json.JSONObject
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.AudioDeviceInfoBuilder
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.webrtc.MediaStreamTrack

// Calls as the user meets them: MainActivity on the device against the replacement server. The other phone is its
// call stack alone (CallManager, VoiceCall, its socket), joined as the app joins its own.
@RunWith(RobolectricTestRunner::class)
class CallsTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var phone: Device
    private lateinit var peer: Peer
    private val vm get() = ViewModelProvider.create(phone.activity, DefaultFactory(app))[ChatViewModel::class]
    private val call get() = vm.callInfo.value
    private val notes get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    @Before
    fun openTheChatWithThePeer() {
        val net = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(net).setNetworkCapabilities(net.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        peer = Peer("peer${++users}")
        phone = Device(MainActivity::class.java)
        vm.register(address, "user$users", PASSWORD, invites[used++], "")
        until { vm.screen.value == Screen.Chats && MessagingService.calls != null }
        vm.startChat(peer.login) { _, _, _ -> }
        assertTrue(phone.await("Позвонить"))
    }

    @After
    fun close() { peer.close(); phone.close() }

    @Test
    fun anIncomingCallShowsItsScreenAndNotification() {
        ring()
        assertTrue(phone.texts().containsAll(listOf(peer.login, "Принять", "Отклонить")))
        until { notes.getNotification(MessagingService.NOTIF_INCOMING) != null }
        val n = notes.getNotification(MessagingService.NOTIF_INCOMING)
        assertEquals("Входящий звонок", shadowOf(n).contentTitle)
        assertEquals(listOf("Ответить", "Отклонить"), n.actions.map { it.title })
    }

    @Test
    fun anAcceptedCallIsActiveOnBothSidesWithTheSameCode() {
        peer.write("алло")   // the pair's session, the call key's source
        assertTrue(phone.await("алло"))
        ring()
        phone.tap("Принять")
        until { call.state == CallState.Active && peer.cm.call.value.state == CallState.Active }
        assertTrue(phone.await("Завершить") && call.encrypted && phone.await(call.securityCode))
        assertEquals(peer.cm.call.value.securityCode, call.securityCode)
        phone.tap(call.securityCode)
        phone.tap("Коды совпали")
        until { call.codeVerified && "Коды совпали" in phone.texts() }
    }

    @Test
    fun muteAndSpeakerToggle() {
        val audio = app.getSystemService(AudioManager::class.java)!!
        shadowOf(audio).setAvailableCommunicationDevices(listOf(AudioDeviceInfo.TYPE_BUILTIN_EARPIECE, AudioDeviceInfo.TYPE_BUILTIN_SPEAKER)
            .map { AudioDeviceInfoBuilder.newBuilder().setType(it).build() })
        ring()
        phone.tap("Принять")
        assertTrue(phone.await("Микрофон"))
        phone.tap("Микрофон")
        assertTrue(phone.await("Микрофон выкл.") && call.muted && !micOn())
        phone.tap("Динамик")
        assertTrue(phone.await("Динамик вкл.") && call.speaker)
        assertEquals(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER, audio.communicationDevice?.type)
        phone.tap("Микрофон выкл.")
        until { !call.muted && micOn() && "Микрофон" in phone.texts() }
    }

    @Test
    fun hangingUpEndsTheCallOnBothSidesAndLogsItInTheChat() {
        phone.tap("Позвонить")
        until { peer.cm.incoming.value != null }
        peer.cm.acceptIncoming()
        until { call.state == CallState.Active }
        phone.idle(1_500)   // a talk of a second or more: a shorter one is logged as missed
        phone.tap("Завершить")
        until { peer.cm.call.value.state == CallState.Ended }
        assertEquals("Собеседник завершил звонок", peer.cm.call.value.note)
        phone.tap("Закрыть")
        assertTrue(phone.await("Исходящий звонок · 0:0"))
    }

    @Test
    fun declinedFromTheNotificationTheCallEndsOnBothSides() {
        ring()
        until { notes.getNotification(MessagingService.NOTIF_INCOMING) != null }
        notes.getNotification(MessagingService.NOTIF_INCOMING).actions.single { it.title == "Отклонить" }.actionIntent.send()
        until { peer.cm.call.value.state == CallState.Ended }
        assertEquals("Отклонён", peer.cm.call.value.note)
        until { vm.incomingCall.value == null && notes.getNotification(MessagingService.NOTIF_INCOMING) == null }
        assertFalse(phone.await("Принять", 500))
    }

    @Test
    fun aCallNobodyAnswersLeavesAMissedCallNotification() {
        ring()
        MessagingService.calls!!.tick(System.currentTimeMillis() + 61_000)
        assertTrue(phone.await("Пропущенный звонок"))
        until { notes.allNotifications.any { shadowOf(it).contentTitle == "Пропущенный звонок" } }
        until { peer.cm.call.value.state == CallState.Ended }
        phone.tap("Закрыть")
        assertTrue(phone.await("Пропущенный звонок · "))
    }

    /** The peer calls with the key of its session with the phone, as ChatViewModel.dial does; the phone shows the incoming call. */
    private fun ring() {
        peer.cm.setCallKey(FrameCrypto.deriveKey(peer.messenger, phoneUid))
        assertTrue(peer.cm.startCall("", phoneUid))
        assertTrue(phone.await("Входящий звонок"))
    }

    private val phoneUid get() = SecureStore(app).account()!!.uid

    private fun micOn(): Boolean {
        val track = VoiceCall::class.java.getDeclaredField("audioTrack").apply { isAccessible = true }.get(vm.callRtc.value)
        return MediaStreamTrack::class.java.getDeclaredField("enabled").apply { isAccessible = true }.getBoolean(track)
    }

    private fun until(test: () -> Boolean) {
        repeat(200) { if (test()) return; phone.idle(100) }
        assertTrue("не дождался: $call / ${peer.cm.call.value} / ${vm.incomingCall.value} turn=${MessagingService.turn} err=${vm.error.value}", test())
    }

    /** The other phone: its account, socket and call stack; its media starts when the call does. */
    private inner class Peer(val login: String) {
        private val client = PridarioClient(address).apply { register(login, PASSWORD, invites[used++]) }
        val messenger = Messenger(client, X3DH.generateDeviceKeys(7L, 1L), MemorySessionStore())
        val cm = CallManager()
        private var rtc: VoiceCall? = null
        private val socket = client.openSocket().onRawText(cm::onSignalText).onConnection { if (it) cm.onSignalOpen() }

        init {
            cm.setSelfUid(client.myUid)
            cm.setSelfLogin(login)
            cm.bind(
                onIncomingKeyRequired = { FrameCrypto.deriveKey(messenger, it) },
                onStartRtc = { caller ->
                    rtc = VoiceCall(caller, null, { cm.sendLocalDescription(it as String) }, { cm.sendLocalIce(it as JSONObject, "") },
                        { cm.markConnected() }, { cm.failWith(it as String) }, app, false).apply { start() }
                },
                onRemoteSdp = { rtc?.onRemoteDescription(it) },
                onRemoteIce = { rtc?.onRemoteIce(it) },
            )
            cm.attachTransport(MessageSender { socket.sendText(it) })
            socket.start()
        }

        fun write(text: String) { client.send(client.openDirect(phoneUid), "msg", messenger.encryptFor(phoneUid, Payload.text(text))) }

        fun close() { rtc?.release(); socket.close() }
    }

    companion object {
        private const val PASSWORD = "correct-horse-7"
        private val invites = (1..20).map { "inv$it" }
        private var used = 0
        private var users = 0
        private lateinit var server: StubServer
        private val address get() = "http://127.0.0.1:${server.port}"

        @JvmStatic @BeforeClass
        fun start() { server = StubServer(0, invites, listOf("turn:127.0.0.1:3478"), "turn-secret").start() }

        @JvmStatic @AfterClass
        fun stop() = server.stop()
    }
}
