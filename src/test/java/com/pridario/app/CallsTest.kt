/*
 * Drives the app's call flow end to end under Robolectric. Before each test, a fresh account is
 * registered on the phone through ChatViewModel and a chat is opened with a fresh Peer. The test
 * then rings, answers, mutes or hangs up with taps on Device and checks both the view model's call
 * state and the peer CallManager's state. The StubServer is started once per class and shared, and
 * the companion's invite and user counters give every account its own invite and login. The until
 * helper polls while idling the phone's looper, so queued UI and socket callbacks run between
 * checks.
 */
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
import org.junit.Assert.assertNull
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
import java.util.concurrent.LinkedBlockingQueue
import kotlin.concurrent.thread

// Calls as the user meets them: MainActivity on the device against the replacement server. The other phone is its
// call stack alone (CallManager, VoiceCall, its socket), joined as the app joins its own, or the app on a phone of its own.
@RunWith(RobolectricTestRunner::class)
class CallsTest {
    /**
     * The Robolectric application: the notification, connectivity and audio services come from it,
     * so shadows set on them are the ones the app under test sees.
     */
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var phone: Device
    private lateinit var peer: Peer
    /**
     * Evaluated on each read; ViewModelProvider returns the instance held in the activity's store,
     * so assertions see the same view model the screen drives.
     */
    private val vm get() = ViewModelProvider.create(phone.activity, DefaultFactory(app))[ChatViewModel::class]
    /**
     * Read again on every use, so inside until it always reflects the latest call state.
     */
    private val call get() = vm.callInfo.value
    private val notes get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    @Before
    fun openTheChatWithThePeer() {
        val net = app.getSystemService(ConnectivityManager::class.java)!!
        // Gives the active network the internet capability before the app starts, so the app sees
        // itself online.
        shadowOf(net).setNetworkCapabilities(net.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        // users is bumped once per test, so the peer and the phone share a number, e.g. peer3 and
        // user3.
        peer = Peer("peer${++users}")
        phone = Device(MainActivity::class.java)
        // Each account takes the next invite. Seven tests use two invites each and one test uses a
        // third, which makes 15 of the 20.
        vm.register(address, "user$users", PASSWORD, invites[used++], "")
        // ring and the missed-call test use MessagingService.calls directly, so setup waits for it
        // as well as for the chats screen.
        until { vm.screen.value == Screen.Chats && MessagingService.calls != null }
        // The callback's arguments are ignored; the call button appearing is what shows the chat
        // is open.
        vm.startChat(peer.login) { _, _, _ -> }
        assertTrue(phone.await("Позвонить"))
    }

    @After
    fun close() { peer.close(); phone.close() }

    @Test
    fun anIncomingCallShowsItsScreenAndNotification() {
        ring()
        assertTrue(phone.texts().containsAll(listOf(peer.login, "Принять", "Отклонить")))
        // The notification is posted asynchronously, so it is polled for, not read at once.
        until { notes.getNotification(MessagingService.NOTIF_INCOMING) != null }
        val n = notes.getNotification(MessagingService.NOTIF_INCOMING)
        assertEquals("Входящий звонок", shadowOf(n).contentTitle)
        assertEquals(listOf("Ответить", "Отклонить"), n.actions.map { it.title })
    }

    @Test
    fun twoPhonesTalkWhenTheCallIsAcceptedAfterSeveralSecondsOfRinging() = OtherPhone().use { other ->
        val me = SecureStore(app).account()!!.login
        // Fills in the other phone's onboarding form with the next invite and blocks until its
        // contacts list shows.
        other.run("tap Адрес сервера", "type $address", "tap Логин", "type other$users", "tap Пароль", "type $PASSWORD",
            "tap Код приглашения", "type ${invites[used++]}", "tap Зарегистрироваться", "await Контакты")
        vm.startChat("other$users") { _, _, _ -> }
        assertTrue(phone.await("other$users"))
        phone.type("алло")   // the pair's session, the call key's source
        phone.tap("Отправить")
        // The other phone opens the chat, waits for the message so its session exists, then calls.
        other.run("tap Добавить контакт", "type $me", "tap Открыть", "await алло", "tap Позвонить")
        assertTrue(phone.await("Принять"))
        phone.idle(5_000)   // the caller repeats its invite meanwhile
        phone.tap("Принять")
        until { call.state == CallState.Active }
        // The other phone must show the same security code as this one, which checks that both
        // sides agree on it.
        other.run("await Микрофон", "await ${call.securityCode}")
        assertTrue(peer.cm.startCall("", phoneUid))   // a second call, from a third phone: busy, and this one goes on
        until { peer.cm.call.value.state == CallState.Ended }
        assertEquals("Отклонён", peer.cm.call.value.note)
        // Confirming the code must set codeVerified without dropping the call.
        phone.tap(call.securityCode)
        phone.tap("Коды совпали")
        until { call.codeVerified && call.state == CallState.Active }
        phone.tap("Завершить")
        other.run("await Собеседник завершил звонок")
    }

    @Test
    fun muteAndSpeakerToggle() {
        val audio = app.getSystemService(AudioManager::class.java)!!
        // Offers an earpiece and a speaker as communication devices, so the speaker toggle has a
        // device to route to.
        shadowOf(audio).setAvailableCommunicationDevices(listOf(AudioDeviceInfo.TYPE_BUILTIN_EARPIECE, AudioDeviceInfo.TYPE_BUILTIN_SPEAKER)
            .map { AudioDeviceInfoBuilder.newBuilder().setType(it).build() })
        ring()
        phone.tap("Принять")
        assertTrue(phone.await("Микрофон"))
        phone.tap("Микрофон")
        // micOn reads the audio track's enabled flag, so muting is checked on the media side as
        // well as in the UI.
        assertTrue(phone.await("Микрофон выкл.") && call.muted && !micOn())
        phone.tap("Динамик")
        assertTrue(phone.await("Динамик вкл.") && call.speaker)
        assertEquals(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER, audio.communicationDevice?.type)
        phone.tap("Микрофон выкл.")
        // Unmuting is checked three ways: the state, the track and the button's label.
        until { !call.muted && micOn() && "Микрофон" in phone.texts() }
        phone.tap("Завершить")
        until { call.state == CallState.Ended }
        assertNull(audio.communicationDevice)   // the call's routing is let go
    }

    @Test
    fun anOutgoingCallNobodyAnswersEndsWithNoAnswerAndNoTalkTime() {
        phone.tap("Позвонить")
        // Ensures the invite reached the peer before the call is hung up.
        until { peer.cm.incoming.value != null }
        phone.idle(2_500)
        phone.tap("Завершить")
        assertTrue(phone.await("Нет ответа"))
        assertEquals(0L, call.talkedSec)
    }

    @Test
    fun hangingUpEndsTheCallOnBothSidesAndLogsItInTheChat() {
        phone.tap("Позвонить")
        until { peer.cm.incoming.value != null }
        // The peer accepts through its CallManager directly, with no UI of its own.
        peer.cm.acceptIncoming()
        until { call.state == CallState.Active }
        phone.idle(1_500)   // a talk of a second or more: a shorter one is logged as missed
        phone.tap("Завершить")
        until { peer.cm.call.value.state == CallState.Ended }
        assertEquals("Собеседник завершил звонок", peer.cm.call.value.note)
        // Closing the end screen returns to the chat, which must log the outgoing call with its
        // duration.
        phone.tap("Закрыть")
        assertTrue(phone.await("Исходящий звонок · 0:0"))
    }

    @Test
    fun declinedFromTheNotificationTheCallEndsOnBothSides() {
        ring()
        until { notes.getNotification(MessagingService.NOTIF_INCOMING) != null }
        // Fires the decline action's PendingIntent, as a tap on the notification button would.
        notes.getNotification(MessagingService.NOTIF_INCOMING).actions.single { it.title == "Отклонить" }.actionIntent.send()
        until { peer.cm.call.value.state == CallState.Ended }
        assertEquals("Отклонён", peer.cm.call.value.note)
        // Both the view model's incoming call and the notification must clear.
        until { vm.incomingCall.value == null && notes.getNotification(MessagingService.NOTIF_INCOMING) == null }
        assertFalse(phone.await("Принять", 500))
    }

    @Test
    fun aCallNobodyAnswersLeavesAMissedCallNotification() {
        ring()
        // Passes a time 61 s ahead, so the ringing times out without any real waiting.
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
        // startCall must return true for the call to proceed; the empty first argument is passed
        // as it stands.
        assertTrue(peer.cm.startCall("", phoneUid))
        assertTrue(phone.await("Входящий звонок"))
    }

    /**
     * Read from SecureStore on each use, so it is only valid once registration has saved the
     * account.
     */
    private val phoneUid get() = SecureStore(app).account()!!.uid

    private fun micOn(): Boolean {
        // Reads VoiceCall's private audioTrack by reflection, then the WebRTC track's private
        // enabled field; renaming either field breaks this.
        val track = VoiceCall::class.java.getDeclaredField("audioTrack").apply { isAccessible = true }.get(vm.callRtc.value)
        return MediaStreamTrack::class.java.getDeclaredField("enabled").apply { isAccessible = true }.getBoolean(track)
    }

    private fun until(test: () -> Boolean) {
        // Checks up to 200 times with 100 ms idles in between, which is about 20 s of looper time.
        repeat(200) { if (test()) return; phone.idle(100) }
        // A final check whose message dumps both sides' call state, the TURN value and any error.
        assertTrue("не дождался: $call / ${peer.cm.call.value} / ${vm.incomingCall.value} turn=${MessagingService.turn} err=${vm.error.value}", test())
    }

    /** The other phone: its account, socket and call stack; its media starts when the call does. */
    private inner class Peer(val login: String) {
        /**
         * Registers the peer directly through the client with the next invite.
         */
        private val client = PridarioClient(address).apply { register(login, PASSWORD, invites[used++]) }
        /**
         * Gives the peer its own device keys and an in-memory session store, so its sessions last
         * only as long as this Peer.
         */
        val messenger = Messenger(client, X3DH.generateDeviceKeys(7L, 1L), MemorySessionStore())
        val cm = CallManager()
        private var rtc: VoiceCall? = null
        /**
         * Raw socket text goes to the CallManager as signalling, and each connection that opens
         * calls onSignalOpen.
         */
        private val socket = client.openSocket().onRawText(cm::onSignalText).onConnection { if (it) cm.onSignalOpen() }

        init {
            // Identity is set and callbacks are bound before the transport is attached and the
            // socket started, so no early signal arrives unhandled.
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

        /**
         * Media is released before the socket is closed.
         */
        fun close() { rtc?.release(); socket.close() }
    }

    /** The other phone of the app: device.Phone in a JVM of its own, its commands through standard input. */
    private inner class OtherPhone : AutoCloseable {
        /**
         * Starts device.Phone on the same java binary and classpath as the test.
         */
        private val process = ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
            "device.Phone").redirectError(ProcessBuilder.Redirect.INHERIT).start()
        private val output = LinkedBlockingQueue<String>()

        init {
            // A daemon thread copies the process's output lines into the queue, so read can poll
            // without blocking this phone's looper.
            thread(isDaemon = true) { process.inputStream.bufferedReader().lineSequence().forEach(output::put) }
            read(300)   // its start, up to the list of commands
        }

        /** Runs [commands] while this phone runs on; fails on what they print (a text not found, not awaited). */
        fun run(vararg commands: String) {
            // A trailing help command makes the other phone print its command list, which starts
            // with the marker that ends this batch's output.
            process.outputStream.write((commands.toList() + "help").joinToString("\n", postfix = "\n").toByteArray())
            process.outputStream.flush()
            // Any line printed before the marker counts as a failure; the message names the
            // commands that were sent.
            assertEquals(commands.toList().toString(), listOf<String>(), read(120))
        }

        private fun read(seconds: Int): List<String> {
            val lines = ArrayList<String>()
            val end = System.currentTimeMillis() + seconds * 1000L
            while (System.currentTimeMillis() < end) {
                // When no line is waiting, idles this phone for 100 ms so its looper keeps running
                // while the other phone acts.
                val line = output.poll() ?: run { phone.idle(100); null } ?: continue
                if (line.startsWith("команды:")) return lines
                lines += line
            }
            throw AssertionError("другой телефон молчит: $lines")
        }

        override fun close() { process.destroy(); process.waitFor() }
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
