/*
 * Drives the real chat UI under Robolectric against one in-process StubServer, with the other
 * participant built from PridarioClient, X3DH keys and a Messenger. Each test registers a fresh
 * phone account and a Peer, logs in through the onboarding screens and opens a direct chat in
 * openChat. close then shuts the activity and the peer's socket. Assertions check both sides: what
 * the phone shows through texts and await, and what the peer decrypts from the envelopes pushed to
 * its socket. The companion's server, login counter and invite counter are shared by every test in
 * the class.
 */
package com.pridario.app.ui

import android.content.Intent
import androidx.activity.DefaultFactory
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.ViewModelProvider
import com.pridario.app.MainActivity
import com.pridario.app.data.AttachmentCodec
import com.pridario.crypto.AesGcm
import com.pridario.crypto.Bytes
import com.pridario.crypto.MiniJson
import com.pridario.crypto.X3DH
import com.pridario.server.StubServer
import com.pridario.wire.MemorySessionStore
import com.pridario.wire.Messenger
import com.pridario.wire.Payload
import com.pridario.wire.PridarioClient
import device.Device
import device.Mic
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO

// The chat screen on the phone; the other user is a second phone made of the project's own client, keys and
// messenger. Both talk through the replacement server. The phone's pickers, camera and microphone hand in the media.
@RunWith(RobolectricTestRunner::class)
class ChatScreenTest {
    private val phone = Device(MainActivity::class.java)
    private val app get() = phone.activity.application
    private val vm get() = ViewModelProvider.create(phone.activity, DefaultFactory(app))[ChatViewModel::class]
    /**
     * JUnit builds a new instance for each test, and ++users runs once per instance, so logins go
     * me1, me2 and so on; the Peer reuses the same number, as in peer1.
     */
    private val me = "me${++users}"
    /**
     * Assigned in openChat only after the phone's account is registered, so the Peer's lookups of
     * me can find it.
     */
    private lateinit var peer: Peer

    @Before
    fun openChat() {
        // The account is registered through the client with the next invite; the UI only logs into
        // it.
        PridarioClient(address).register(me, PASSWORD, invite())
        // Constructing the Peer registers it, publishes its keys and opens its socket, so it is
        // reachable before the phone opens the chat.
        peer = Peer("peer$users")
        phone.tap("Вход")
        // Each field is filled by tapping its label and then typing into it.
        for ((label, text) in listOf("Адрес сервера" to address, "Логин" to me, "Пароль" to PASSWORD)) { phone.tap(label); phone.type(text) }
        phone.tap("Войти")
        assertTrue(phone.await("Контакты"))
        phone.tap("Добавить контакт")
        phone.type(peer.login)
        phone.tap("Открыть")
        // The voice-note button is taken as the sign that the chat screen is open; every test
        // starts from here.
        assertTrue(phone.await("Голосовое сообщение"))
    }

    @After
    fun close() {
        phone.close()
        peer.socket.close()
    }

    @Test
    fun textsGoBothWays() {
        // Waits up to 50 rounds of 100 ms, about five seconds, for the online status to reach the
        // header before asserting it.
        repeat(50) { if ("в сети" !in phone.texts()) phone.idle(100) }   // the header follows the peer's presence
        assertTrue("в сети" in phone.texts())
        send("Привет")
        // receive merges the decrypted payload over the envelope, so "body" is the text the phone
        // encrypted.
        assertEquals("Привет", peer.receive()["body"])
        peer.send(Payload.text("И тебе привет"))
        assertTrue(phone.await("И тебе привет"))
    }

    @Test
    fun aSwipeRepliesToTheMessage() {
        // peer.send returns the server's seq for the message, and the phone's reply must refer
        // back to that seq.
        val seq = peer.send(Payload.text("Придёшь?"))
        assertTrue(phone.await("Придёшь?"))
        phone.swipe("Придёшь?")
        assertTrue(phone.await("Отменить ответ"))
        send("Да")
        // Only body and reply_to are compared, because the payload carries other fields as well.
        assertEquals(mapOf("body" to "Да", "reply_to" to seq), peer.receive().filterKeys { it == "body" || it == "reply_to" })
        assertEquals(2, phone.texts().count { it == "Придёшь?" })   // the message and its quote over the reply
    }

    @Test
    fun anEditReachesBothSides() {
        // The seq is the server's number for the message; the edit payload below must name it.
        val seq = sentAndReceived("опечтка")
        phone.hold("опечтка")
        phone.tap("Изменить")
        phone.type("")
        phone.type("опечатка")
        phone.tap("Сохранить")
        // Both the new text and the edited mark must appear on the phone.
        assertTrue(phone.await("опечатка") && phone.await("изменено"))
        assertEquals(mapOf("ty" to "edit", "seq" to seq, "body" to "опечатка"), peer.receive().filterKeys { it in setOf("ty", "seq", "body") })
    }

    @Test
    fun aDeleteReachesBothSides() {
        val seq = sentAndReceived("лишнее")
        phone.hold("лишнее")
        phone.tap("Удалить")
        // The first tap on "Удалить" opens the confirmation dialog, and the second tap confirms
        // it.
        assertTrue(phone.await("Удалить сообщение?"))
        phone.tap("Удалить")
        phone.idle(500)
        assertFalse("лишнее" in phone.texts())   // gone, as the dialog says
        assertEquals(mapOf("ty" to "delete", "seq" to seq), peer.receive().filterKeys { it == "ty" || it == "seq" })
    }

    @Test
    fun aPhotoGoesEncryptedWithoutItsLocationAndOpens() {
        val photo = File(app.cacheDir, "photo.jpg")
        // Writes a 64×48 JPEG with a filled oval, so there is a real image to carry EXIF data.
        ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB).apply { graphics.fillOval(8, 4, 48, 40) }, "jpg", photo)
        // A GPS position is added so the test can check that the sent copy no longer has one.
        ExifInterface(photo).apply { setLatLong(55.75, 37.62); saveAttributes() }
        attach("Фото", photo)
        // The peer decrypts the attachment and writes it to a file so ExifInterface can read it
        // back.
        val got = File(app.cacheDir, "got.jpg").apply { writeBytes(peer.open(peer.receive(), "image")) }
        assertNull(ExifInterface(got).latLong)
        // The width is still 64, so the stripped file is still the same image.
        assertEquals(64, ExifInterface(got).getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0))
        assertTrue(phone.await("Фото"))
        phone.tap("Фото")
        assertTrue(phone.await("Закрыть"))
    }

    @Test
    fun aVideoFromTheCameraOpensOnBothSides() {
        // 3000 bytes in a repeating pattern; they are compared byte for byte, so any content would
        // do.
        val video = ByteArray(3000) { (it * 7).toByte() }
        attach("Записать видео", File(app.cacheDir, "clip.mp4").apply { writeBytes(video) })
        assertArrayEquals(video, peer.open(peer.receive(), "video"))
        phone.tap("Видео")
        assertTrue(phone.await("Закрыть"))
    }

    @Test
    fun aFileFromThePeerOpensAndAPickedOneGoesUnderItsOwnName() {
        val notes = File(app.cacheDir, "notes.txt").apply { writeText("список покупок") }
        val codec = AttachmentCodec(app)
        // The peer prepares and uploads the file through AttachmentCodec, then sends the resulting
        // payload bytes as an ordinary message.
        peer.send(codec.upload(peer.api, peer.conv, codec.prepareFile(notes, "text/plain")))
        assertTrue(phone.await("notes.txt"))
        phone.tap("notes.txt")
        phone.idle(500)
        // Tapping the file starts a viewer; Robolectric's shadow hands back the Intent that was
        // started, and its content URI must read back the decrypted text.
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("список покупок", app.contentResolver.openInputStream(opened.data!!)!!.reader().readText())
        attach("Файл", notes)
        // Sending the same file back from the phone must keep its name, notes.txt.
        assertEquals("notes.txt", MiniJson.str(peer.receive(), "name"))
    }

    @Test
    fun aVoiceNoteRecordsSendsAndPlays() {
        phone.tap("Голосовое сообщение")
        // Grants the microphone permission the recorder asks for.
        assertTrue(phone.answer(grant = true))
        // About a second of recording, so the reported duration must be at least 500 ms.
        phone.idle(1000)
        phone.tap("Отправить голосовое")
        val note = peer.receive()
        assertTrue(MiniJson.numOr(note, "dur", 0L) >= 500)
        // The decrypted voice attachment must equal the fake microphone's Mic.SOUND byte for byte.
        assertArrayEquals(Mic.SOUND, peer.open(note, "voice"))
        phone.tap("Слушать")
        // "Пауза" appears while the note plays; within five seconds "Слушать" must return.
        assertTrue(phone.await("Пауза", 3000))
        assertTrue(phone.await("Слушать", 5000))   // played to its end
    }

    @Test
    fun theChatTimerMakesMessagesVanishOnBothSides() {
        phone.tap("24 ч")
        // The timer menu opens from the current "24 ч" label, and one minute is chosen.
        phone.tap("1 минута")
        send("тает")
        // expires_at is absolute milliseconds. Sent at time t with a one-minute timer, it is t +
        // 60 000, which lies between now and now + 60 000 when the check runs.
        assertTrue(MiniJson.numOr(peer.receive(), "expires_at", 0L) in System.currentTimeMillis()..System.currentTimeMillis() + 60_000)
        // The peer sends with a 60 second ttl, matching the phone's timer.
        peer.send(Payload.text("и это"), 60)
        assertTrue(phone.await("и это"))
        // Idles one second past the minute, so both messages have expired.
        phone.idle(61_000)
        assertFalse(phone.texts().any { it == "тает" || it == "и это" })
        assertTrue(peer.api.sync(0).first.isEmpty())   // the server keeps it no longer
    }

    @Test
    fun safetyNumbersMatchAndVerifyingMarksThePeer() {
        peer.send(Payload.text("сверим ключи"))
        assertTrue(phone.await("сверим ключи"))
        phone.tap("Ещё")
        phone.tap("Сверить ключи")
        // The phone's identity key as the server publishes it; the screen must show the safety
        // number computed from it and the peer's own key.
        val mine = peer.api.fetchBundles(peer.api.lookup(me)!!).first().identityKey
        assertTrue(phone.await(X3DH.safetyNumber(peer.keys.identityPub, mine)))
        phone.tap("Совпало")
        assertTrue(phone.await("Ключи сверены"))
    }

    @Test
    fun clearingTheChatEmptiesItOnBothSides() {
        sentAndReceived("раз")
        peer.send(Payload.text("два"))
        assertTrue(phone.await("два"))
        phone.tap("Ещё")
        phone.tap("Очистить чат")
        // "Очистить" confirms the dialog that "Очистить чат" opened.
        phone.tap("Очистить")
        phone.idle(500)
        assertFalse(phone.texts().any { it == "раз" || it == "два" })
        // Clearing reaches the peer as a payload whose ty is "clear".
        assertEquals("clear", peer.receive()["ty"])
    }

    @Test
    fun anEmptyMessageIsNotSent() {
        phone.type("   ")
        // A whitespace-only draft shows no send button, and the peer receives nothing within one
        // second.
        assertFalse("Отправить" in phone.texts())
        assertNull(peer.poll(1))
    }

    private fun send(text: String) {
        phone.type(text)
        // tap returns whether the label was found and tapped, so a missing send button fails here.
        assertTrue(phone.tap("Отправить"))
    }

    /** Sends [text] from the phone; the seq the peer got it under. */
    private fun sentAndReceived(text: String): Long {
        send(text)
        return MiniJson.num(peer.receive(), "seq")
    }

    /** Picks [item] in the attach menu; the picker or camera answers with [file]. */
    private fun attach(item: String, file: File) {
        phone.tap("Вложение")
        phone.tap(item)
        assertTrue(phone.pick(file))
    }

    /** The other user's phone, its keys published and its socket open. */
    private inner class Peer(val login: String) {
        /**
         * Each peer takes the next invite, just as the phone's account does.
         */
        val api = PridarioClient(address).apply { register(login, PASSWORD, invite()) }
        val keys = X3DH.generateDeviceKeys(1, 1)
        private val messenger = Messenger(api, keys, MemorySessionStore())
        private val inbox = LinkedBlockingQueue<Map<String, Any?>>()
        /**
         * The conversation is opened on first use from the phone's uid; openDirect returns the
         * same conversation for both members.
         */
        val conv by lazy { api.openDirect(api.lookup(me)!!) }

        /**
         * Every pushed envelope goes into the inbox. The keys, with no one-time keys, are
         * published after the handler is set and before the socket starts.
         */
        val socket = api.openSocket().onEnvelope { inbox.add(it) }.also { api.publishKeys(keys, emptyList()) }.start()

        /**
         * The phone's uid is looked up on each send, and encryptFor gives one sealed copy per
         * device. The call returns the server's seq.
         */
        fun send(payload: ByteArray, ttl: Long = 0) = api.send(conv, "msg", messenger.encryptFor(api.lookup(me)!!, payload), ttl)

        /** The next envelope within [seconds], with its decrypted payload's fields over its own. */
        fun poll(seconds: Long) = inbox.poll(seconds, TimeUnit.SECONDS)
            ?.let { it + MiniJson.parseObject(String(messenger.decryptEnvelope(MiniJson.str(it, "content"), MiniJson.str(it, "sender")).third)) }

        /**
         * Waits up to 20 seconds; the !! fails the test if nothing came.
         */
        fun receive() = poll(20)!!

        /** An attachment of [kind]: the server holds it sealed; the key in the payload opens it. */
        fun open(payload: Map<String, Any?>, kind: String): ByteArray {
            assertEquals(kind, payload["ty"])
            // The sealed bytes are fetched by the id in the payload and opened with the base64 key
            // "k" and AttachmentCodec.AAD.
            val sealed = api.downloadAttachment(MiniJson.str(payload, "id"))
            return AesGcm.open(Bytes.fromB64(MiniJson.str(payload, "k")), sealed, AttachmentCodec.AAD)
        }
    }

    companion object {
        private const val PASSWORD = "correct-horse-7"
        /**
         * users counts test instances for logins; used counts invites handed out.
         */
        private var users = 0
        private var used = 0
        private lateinit var server: StubServer
        private val address get() = "http://127.0.0.1:${server.port}"

        /**
         * Invites go inv0, inv1 and so on, each used once. Every test takes two, one for the phone
         * and one for the peer, so the 41 invites inv0..inv40 cover up to 20 tests.
         */
        private fun invite() = "inv${used++}"

        @JvmStatic @BeforeClass
        fun start() { server = StubServer(0, (0..40).map { "inv$it" }).start() }

        @JvmStatic @AfterClass
        fun stop() = server.stop()
    }
}
