/*
 * Runs StubServer on a free port for each test instance and drives it with PridarioClient,
 * Messenger and raw socket frames. device publishes keys and one-time keys the way the app does.
 * socket opens a push connection and waits until it is connected and the server reports the user
 * online. The tests cover push and sync delivery, one-time key handout, membership and token
 * checks, registration error texts and the relaying of call signals. After each test, stop closes
 * every socket first and then stops the server.
 */
package com.pridario.server

import com.pridario.crypto.Curve
import com.pridario.crypto.MiniJson
import com.pridario.crypto.X3DH
import com.pridario.wire.ApiException
import com.pridario.wire.MemorySessionStore
import com.pridario.wire.Messenger
import com.pridario.wire.Payload
import com.pridario.wire.PridarioClient
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

class StubServerTest {
    /**
     * The server starts as the instance is built, so each test gets its own server with invites i1
     * to i3.
     */
    private val server = StubServer(invites = listOf("i1", "i2", "i3")).start()
    private val base = "http://127.0.0.1:${server.port}"
    private val sockets = ArrayList<PridarioClient.Socket>()

    @After fun stop() {
        sockets.forEach { it.close() }
        server.stop()
    }

    /** A client with keys published, as the app does after login: its Messenger holds the one-time keys' private halves. */
    private fun device(api: PridarioClient): Messenger {
        val keys = X3DH.generateDeviceKeys(7, 1)
        val store = MemorySessionStore()
        // The one-time key ids are 3, 5 and 7 (2i + 1). Each private half is stored under the same
        // id, so the Messenger can answer a first message built on it.
        val otks = (1..3).map { i -> Curve.generatePrivate().let { store.addOneTimeKey(2L * i + 1, it); 2L * i + 1 to Curve.publicFromPrivate(it) } }
        // Publishing three one-time keys must return 3 to 0.
        assertEquals(3 to 0, api.publishKeys(keys, otks))
        return Messenger(api, keys, store)
    }

    private fun socket(api: PridarioClient, frames: LinkedBlockingQueue<String>): PridarioClient.Socket {
        val ready = LinkedBlockingQueue<Boolean>()
        // The connection callback puts true on ready; the test waits up to ten seconds for it.
        return api.openSocket().onRawText { frames.add(it) }.onConnection { if (it) ready.add(it) }.start()
            .also { sockets += it; assertEquals(true, ready.poll(10, TimeUnit.SECONDS)) }
            .also { repeat(50) { _ -> if (api.presence(listOf(api.myUid))[api.myUid] != true) Thread.sleep(100) } }
    }

    /**
     * If call does not throw an ApiException, the cast itself fails the test.
     */
    private fun status(call: () -> Unit) = (runCatching(call).exceptionOrNull() as ApiException).status

    @Test fun encryptedMessageArrivesByPushAndBySync() {
        val alice = PridarioClient(base).apply { register("Alice", "password-1", "i1", "Алиса") }
        PridarioClient(base).register("bob", "password-2", "i2")
        // Bob logs in again as device 2; only that device publishes keys below.
        val bob = PridarioClient(base, deviceId = 2).apply { login("bob", "password-2") }
        // Registered as "Alice", the account's login reads back as "alice".
        assertEquals("alice", alice.getLogin())
        val aliceM = device(alice)
        val bobM = device(bob)
        val pushed = LinkedBlockingQueue<String>()
        socket(bob, pushed)

        // Lookup ignores case: "BOB" finds bob.
        val bobUid = alice.lookup("BOB")!!
        assertEquals(bob.myUid, bobUid)
        val conv = alice.openDirect(bobUid)
        // Both members get the same conversation id.
        assertEquals(conv, bob.openDirect(alice.myUid))
        assertEquals(mapOf(bobUid to true), alice.presence(listOf(bobUid)))
        // Only bob's device 2 published keys, so only it gets a copy.
        val payload = aliceM.encryptFor(bobUid, Payload.text("привет"))
        assertEquals(setOf("$bobUid/2"), payload.keys)
        // The first message in a conversation gets seq 1; the last argument is the ttl, 86400.
        assertEquals(1L, alice.send(conv, "msg", payload, 86400))

        val push = MiniJson.parseObject(pushed.poll(10, TimeUnit.SECONDS)!!)
        val (items, cursor) = bob.sync(0)
        // The frame pushed over the socket carries the same envelope that sync returns.
        assertEquals(push["envelope"], items.single())
        val item = items.single()
        assertEquals(listOf(conv, 1L, alice.myUid, "alice"), listOf(item["conv"], item["seq"], item["sender"], item["sender_login"]))
        val (_, _, plain) = bobM.decryptEnvelope(item["content"] as String)
        assertEquals("привет", MiniJson.str(MiniJson.parseObject(String(plain)), "body"))
        // Syncing from the returned cursor yields nothing and the same cursor.
        assertEquals(emptyList<Any>() to cursor, bob.sync(cursor))
        val blob = Curve.generatePrivate()
        // Attachments are stored and returned as opaque bytes; any bytes serve as the blob.
        assertArrayEquals(blob, bob.downloadAttachment(alice.uploadAttachment(conv, blob)))
    }

    @Test fun keysConversationsAndTokensFollowTheRules() {
        val alice = PridarioClient(base).apply { register("alice", "password-1", "i1") }
        val bob = PridarioClient(base).apply { register("bob", "password-2", "i2") }
        val carol = PridarioClient(base).apply { register("carol", "password-3", "i3") }
        device(bob)
        // Each one-time key is handed out once; then bundles come without one.
        val handed = (1..4).map { alice.fetchBundles(bob.myUid).single().oneTimeKeyId }
        // The first three fetches get ids 3, 5 and 7 in any order; the fourth gets id 0, meaning
        // no one-time key.
        assertEquals(setOf(3L, 5L, 7L), handed.take(3).toSet())
        assertEquals(0L, handed[3])
        assertEquals(null, alice.lookup("nobody"))

        val conv = alice.openDirect(bob.myUid)
        val notMember = runCatching { carol.send(conv, "msg", mapOf("${bob.myUid}/1" to "{}")) }.exceptionOrNull() as ApiException
        // Carol is not in Alice and Bob's conversation, so the server refuses with 403 and the
        // text "not a member".
        assertEquals(403, notMember.status)
        assertTrue(notMember.body.contains("not a member"))
        // The client's heal path: a new conversation of carol and bob, whose numbering starts anew.
        assertEquals(1L, carol.sendHealing(conv, bob.myUid, "msg", mapOf("${bob.myUid}/1" to "{}")))
        // The refused send used up no number, so Alice's first message in the conversation is
        // still seq 1.
        assertEquals(1L, alice.send(conv, "msg", mapOf("${bob.myUid}/1" to "{}")))

        val stale = PridarioClient(base).apply { setToken("forged") }
        // An invented token is answered with 401.
        assertEquals(401, status { stale.sync(0) })
    }

    @Test fun registrationErrorsCarryTheTextsTheClientMatches() {
        fun fail(login: String, password: String, invite: String) =
            runCatching { PridarioClient(base).register(login, password, invite) }.exceptionOrNull() as ApiException
        // In order: a bad character in the login, a short password, a login taken in another case
        // (409), an invite already used (403) and a wrong password (401).
        assertTrue(fail("a!", "password-1", "i1").body.contains("login must be"))
        assertTrue(fail("alice", "short", "i1").body.contains("password must be"))
        PridarioClient(base).register("alice", "password-1", "i1")
        assertEquals(409, status { PridarioClient(base).register("ALICE", "password-1", "i2") })
        assertEquals(403, status { PridarioClient(base).register("bob", "password-1", "i1") })
        assertEquals(401, status { PridarioClient(base).login("alice", "password-2") })
    }

    @Test fun callSignalsAreRelayedWithTheSenderAdded() {
        val alice = PridarioClient(base).apply { register("alice", "password-1", "i1") }
        val bob = PridarioClient(base).apply { register("bob", "password-2", "i2") }
        val toAlice = LinkedBlockingQueue<String>()
        val aliceSocket = socket(alice, toAlice)
        aliceSocket.sendText("""{"type":"invite","call_id":"k1","to":"${bob.myUid}","video":false}""")
        // Bob has no socket yet, so Alice's invite comes back to her as "unreachable".
        assertEquals("unreachable", MiniJson.parseObject(toAlice.poll(10, TimeUnit.SECONDS)!!)["type"])

        val toBob = LinkedBlockingQueue<String>()
        socket(bob, toBob)
        aliceSocket.sendText("""{"type":"offer","call_id":"k1","to":"${bob.myUid}","from":"forged","enc":"QUJD"}""")
        val offer = MiniJson.parseObject(toBob.poll(10, TimeUnit.SECONDS)!!)
        // The server overwrites the forged "from" with Alice's uid and relays "enc" unchanged.
        assertEquals(listOf("offer", alice.myUid, "QUJD"), listOf(offer["type"], offer["from"], offer["enc"]))
    }
}
