/*
 * Runs two Messengers against a minimal JDK HttpServer that serves only key bundles. The main test
 * covers a first message built on a one-time key, delivery out of order and twice, a tampered
 * envelope and a reply on the same session. The second test checks that lookup returns null for a
 * 404 with no body.
 */
package com.pridario.wire

import com.pridario.crypto.Bytes
import com.pridario.crypto.Curve
import com.pridario.crypto.DeviceKeys
import com.pridario.crypto.MiniJson
import com.pridario.crypto.X3DH
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import java.net.InetSocketAddress

class MessengerTest {
    private val keys = mapOf("a" to X3DH.generateDeviceKeys(1, 1), "b" to X3DH.generateDeviceKeys(2, 1))
    private val otkPriv = Curve.generatePrivate()
    /**
     * Only b has a one-time key, id 5, and it is removed once handed out.
     */
    private val otks = mutableMapOf("b" to (5L to Curve.publicFromPrivate(otkPriv)))

    /** Only GET /v1/keys/{uid}, each one-time key handed out once: the bundles cross in-process. */
    private fun bundleJson(uid: String): String {
        val k: DeviceKeys = keys.getValue(uid)
        // remove makes the second fetch for a uid carry a null one-time key.
        val otk = otks.remove(uid)?.let { mapOf("id" to it.first, "pub" to Bytes.toB64(it.second)) }
        return MiniJson.write(mapOf("devices" to listOf(mapOf("uid" to uid, "device_id" to 1L, "one_time_key" to otk,
            "bundle" to mapOf("identity_key" to Bytes.toB64(k.identityPub), "signing_key" to Bytes.toB64(k.signingPub),
                "signed_pre_key" to Bytes.toB64(k.signedPreKeyPub), "signed_pre_key_id" to k.signedPreKeyId,
                "spk_signature" to Bytes.toB64(k.signedPreKeySig))))))
    }

    @Test fun firstMessageReplyOutOfOrderAndTampering() {
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // The uid is the last segment of the request path.
        http.createContext("/v1/keys/") { ex ->
            val body = bundleJson(ex.requestURI.path.substringAfterLast('/')).toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.use { it.write(body) }
        }
        http.start()
        try {
            val api = PridarioClient("http://127.0.0.1:${http.address.port}")
            // B's store holds the private half under id 5, matching the bundle's key.
            val storeB = MemorySessionStore().apply { addOneTimeKey(5, otkPriv) }
            val a = Messenger(api, keys.getValue("a"), MemorySessionStore())
            val b = Messenger(api, keys.getValue("b"), storeB)
            // encryptFor returns one envelope per device, and device 1 is picked as "$to/1".
            fun Messenger.send(to: String, text: String) = encryptFor(to, Payload.text(text)).getValue("$to/1")
            fun Messenger.read(env: String, from: String = "a") =
                MiniJson.str(MiniJson.parseObject(String(decryptEnvelope(env, from).third)), "body")

            val two = "«два» \"2\"\n\\\u0001"   // quotes, newline, backslash, a control character
            // All four are encrypted before B reads any of them.
            val (m1, m2, m3, m4) = listOf("привет", two, "три", "четыре").map { a.send("b", it) }
            assertEquals(5L, Envelope.parse(m1).oneTimeKeyId)
            assertEquals("привет", b.read(m1))
            // The one-time key is consumed by the first read.
            assertFalse(storeB.hasOneTimeKey(5))
            assertEquals("четыре", b.read(m4))   // m2 and m3 are still on their way
            assertEquals(two, b.read(m2))
            assertThrows(Exception::class.java) { b.read(m2) }   // a skipped key opens once

            val e3 = Envelope.parse(m3)
            // Changing one byte of the sealed data, at index 20, must make decryption throw.
            val bad = e3.copy(sealed = e3.sealed.copyOf().also { it[20] = (it[20] + 1).toByte() }).toJson()
            assertThrows(Exception::class.java) { b.read(bad) }
            // The failed attempt did not use up m3's skipped key, so the real m3 still opens.
            assertEquals("три", b.read(m3))

            val reply = Envelope.parse(b.send("a", "ответ"))
            assertEquals("msg" to e3.sessionId, reply.type to reply.sessionId)   // B answers on A's session, no second X3DH
            assertEquals("ответ", a.read(reply.toJson(), "b"))
            assertArrayEquals(a.sharedSecretFor("b"), b.sharedSecretFor("a"))   // the secret both sides' call key comes from
        } finally {
            http.stop(0)
        }
    }

    @Test fun anUnknownLoginIsNoUserEvenWhenTheServerSendsNoErrorBody() {
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // 404 with a length of -1 sends no body at all.
        http.createContext("/v1/lookup") { ex -> ex.sendResponseHeaders(404, -1); ex.close() }
        http.start()
        try {
            assertNull(PridarioClient("http://127.0.0.1:${http.address.port}").lookup("nobody"))
        } finally {
            http.stop(0)
        }
    }
}
