/*
 * Exercises ChatViewModel directly against a StubServer started for each test, with two
 * Application contexts standing in for two phones. Tests call view-model methods and then wait in
 * waitUntil until its state values show the result, pumping the main looper between checks so
 * posted work runs. registered creates an account and waits for the chat list; chatWithBob opens
 * Alice's chat and sends a text. bobOpens makes Bob's view model afresh, so it must pick up from
 * the server what Alice sent.
 */
package com.pridario.app.ui

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.os.Looper
import com.pridario.app.data.MessageStore
import com.pridario.app.data.SecureStore
import com.pridario.server.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Two phones in one process (the second keeps its own preferences, database and cache) on the in-process server. */
@RunWith(RobolectricTestRunner::class)
class ChatViewModelTest {
    /**
     * Gives the second phone separate storage on the same base context: preferences prefixed with
     * b_, databases under files/b and cache under cache/b. getApplicationContext returns the
     * OtherPhone itself, so code that asks for the application context stays on B.
     */
    private class OtherPhone(base: Context) : Application() {
        init {
            attachBaseContext(object : ContextWrapper(base) {
                override fun getSharedPreferences(name: String, mode: Int) = base.getSharedPreferences("b_$name", mode)
                override fun getDatabasePath(name: String) = File(base.filesDir, "b/$name")
                override fun getCacheDir() = File(base.cacheDir, "b").apply { mkdirs() }
                override fun getApplicationContext() = this@OtherPhone
            })
        }
    }

    private lateinit var server: StubServer
    private lateinit var url: String
    private val appA: Application = RuntimeEnvironment.getApplication()
    private val appB: Application = OtherPhone(appA)

    @Before fun start() {
        // Two invites, i1 for Alice and i2 for Bob.
        server = StubServer(invites = listOf("i1", "i2")).start()
        url = "http://127.0.0.1:${server.port}"
    }

    @After fun stop() = server.stop()

    /**
     * Times out after 20 seconds with an IllegalStateException. Each round runs pending
     * main-looper work, then sleeps 10 ms.
     */
    private fun waitUntil(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun registered(app: Application, login: String, invite: String) = ChatViewModel(app).also { vm ->
        vm.register(url, login, "password-$login", invite, "")
        // Registration is finished once the chat list is showing and busy has cleared.
        waitUntil { vm.screen.value == Screen.Chats && !vm.busy.value }
    }

    /** Alice opens a chat with Bob by his login and sends him a text. */
    private fun chatWithBob(a: ChatViewModel, text: String): Screen.ChatScreen {
        a.startChat("bob") { _, _, _ -> }
        waitUntil { a.screen.value is Screen.ChatScreen }
        a.sendText(text)
        // Waits until the sent text shows up in Alice's own message list.
        waitUntil { a.messages.value.any { it.body == text } }
        return a.screen.value as Screen.ChatScreen
    }

    /** Bob's phone, started afresh, drains the queue and opens the chat. */
    private fun bobOpens(chat: Screen.ChatScreen, until: (ChatViewModel) -> Boolean): ChatViewModel =
        ChatViewModel(appB).also { b ->
            waitUntil { b.me.value != null && b.chats.value.isNotEmpty() }
            // Opens the chat with a null peer uid.
            b.openChat(chat.convId, "alice", null)
            waitUntil { until(b) }
        }

    @Test fun registersAndKeepsTheAccountAfterLogin() {
        val vm = registered(appA, "alice", "i1")
        assertEquals("alice", vm.me.value)
        vm.logout()
        vm.login(url, "alice", "password-alice")
        waitUntil { vm.screen.value == Screen.Chats && !vm.busy.value }
        // A new view model on the same app starts straight on Chats, so the account survived the
        // logout and login; me is filled in asynchronously.
        val again = ChatViewModel(appA)
        assertEquals(Screen.Chats, again.screen.value)
        waitUntil { again.me.value == "alice" }
    }

    @Test fun refusesAWrongPassword() {
        registered(appA, "alice", "i1").logout()
        val vm = ChatViewModel(appA)
        vm.login(url, "alice", "wrong-password")
        waitUntil { vm.error.value != null }
        // The exact text shown for a refused login; the screen stays on onboarding.
        assertEquals("Неверный логин или пароль", vm.error.value)
        assertEquals(Screen.Onboarding, vm.screen.value)
    }

    @Test fun sendsATextThePeerReceivesAndListsTheChat() {
        registered(appB, "bob", "i2")
        val a = registered(appA, "alice", "i1")
        val chat = chatWithBob(a, "привет")
        assertEquals("bob", chat.title)
        waitUntil { a.chats.value.singleOrNull()?.lastText == "привет" }
        // Alice's own message does not count as unread for her.
        assertEquals(0, a.chats.value.single().unread)

        val b = ChatViewModel(appB)
        waitUntil { b.chats.value.isNotEmpty() }
        val row = b.chats.value.single()
        assertEquals(chat.convId, row.conv)
        assertEquals("привет", row.lastText)
        // Bob's row counts one unread message until he opens the chat; opening it resets the count
        // to 0.
        assertEquals(1, row.unread)
        b.openChat(row.conv, row.title, row.peerUid)
        waitUntil { b.messages.value.isNotEmpty() }
        assertTrue(!b.messages.value.single().outgoing)
        assertEquals(0, b.chats.value.single().unread)
    }

    @Test fun aLongChatShowsItsNewestMessagesAndALateOrRepeatedOneKeepsTheListRow() {
        registered(appA, "alice", "i1")
        val db = MessageStore(appA)
        // Seqs 1..300, then 302 twice, then 301 late: 302 distinct messages. The list row must
        // show m302 with 302 unread, so the duplicate is not counted twice and the late 301 does
        // not become the last text.
        for (seq in (1L..300L) + 302L + 302L + 301L) db.insertMessage("c1", seq, "u2", false, "m$seq", "text", null, seq)
        val a = ChatViewModel(appA)
        waitUntil { a.chats.value.isNotEmpty() }
        assertEquals("m302" to 302, a.chats.value.single().let { it.lastText to it.unread })
        a.openChat("c1", "bob", "u2")
        waitUntil { a.messages.value.isNotEmpty() }
        // The open chat holds the newest 300 by seq, m3 through m302, in order even though 301 was
        // stored after 302.
        assertEquals((3..302).map { "m$it" }, a.messages.value.map { it.body })
    }

    @Test fun repliesEditsAndDeletes() {
        registered(appB, "bob", "i2")
        val a = registered(appA, "alice", "i1")
        val chat = chatWithBob(a, "первое")
        val first = a.messages.value.single()
        a.setReply(first)
        a.sendText("второе")
        waitUntil { a.messages.value.size == 2 }
        // Sending the reply clears the reply target.
        assertNull(a.replyTo.value)
        a.sendText("третье")
        waitUntil { a.messages.value.size == 3 }
        a.editMessage(first, "первое, исправлено")
        a.deleteMessage(a.messages.value.last())
        // Checked with no wait, so the edit and delete have already updated Alice's list when they
        // return.
        assertEquals(listOf("первое, исправлено", "второе"), a.messages.value.map { it.body })

        val b = bobOpens(chat) { it.messages.value.map { m -> m.body } == listOf("первое, исправлено", "второе") }
        val (edited, reply) = b.messages.value
        assertTrue(edited.editedAt > 0)
        // On Bob's side the second message replies to the edited one's seq.
        assertEquals(edited.seq, reply.replyTo)
    }

    @Test fun sweepsMessagesPastTheChatTimer() {
        registered(appB, "bob", "i2")
        val a = registered(appA, "alice", "i1")
        val chat = chatWithBob(a, "навсегда?")
        // A one-second timer for messages sent from now on.
        a.setTtl(1L)
        a.sendText("исчезнет")
        waitUntil { a.messages.value.size == 2 }
        // Sleeps past that second before sweeping.
        Thread.sleep(1_100)
        a.sweepExpired()
        assertEquals(listOf("навсегда?"), a.messages.value.map { it.body })
        assertEquals(1L, a.ttlSec.value)
        // The surviving first message still has an expiry in the future, so the sweep removed only
        // the one whose second had passed.
        assertTrue(a.messages.value.single().expiresAt > System.currentTimeMillis())
    }

    @Test fun logsOut() {
        val vm = registered(appA, "alice", "i1")
        vm.logout()
        assertEquals(Screen.Onboarding, vm.screen.value)
        // Logout also clears the stored account, so a new view model starts on onboarding.
        assertNull(SecureStore(appA).account())
        assertEquals(Screen.Onboarding, ChatViewModel(appA).screen.value)
    }
}
