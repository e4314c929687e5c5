/*
 * Wraps the server's JSON HTTP API and a reconnecting WebSocket for one device. Every API call
 * goes through request, which builds the URL from baseUrl and retries status 429. It hands off to
 * httpCall, which adds the device id and bearer token and turns non-2xx statuses into
 * ApiException. register or login must run first, unless a session is restored through the
 * setters, because they store the token, uid and login that later calls and openSocket read.
 * Socket runs its own daemon thread that connects, passes frames to listener callbacks and
 * reconnects with backoff until close.
 */
package com.pridario.wire

import com.pridario.crypto.Bytes
import com.pridario.crypto.DeviceKeys
import com.pridario.crypto.MiniJson
import com.pridario.crypto.PreKeyBundle
import com.pridario.wire.transport.WebSocketClient
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.net.HttpRetryException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.min

/**
 * baseUrl is mutable, so setBaseUrl redirects every later request. deviceId is fixed for the
 * instance and is sent both as a header and in the auth and key bodies.
 */
class PridarioClient(private var baseUrl: String, private val deviceId: Long = 1L) {

    /**
     * Session state comes from the register or login reply and is read by httpCall (token) and
     * myUid. All three start null.
     */
    private var login: String? = null
    private var token: String? = null
    private var uid: String? = null

    fun getLogin(): String? = login
    fun setLogin(v: String?) {
        login = v
    }

    fun getToken(): String? = token
    fun setToken(v: String?) {
        token = v
    }

    fun getUid(): String? = uid
    fun setUid(v: String?) {
        uid = v
    }

    fun getBaseUrl(): String = baseUrl
    fun setBaseUrl(v: String) {
        baseUrl = v
    }

    fun getDeviceId(): Long = deviceId

    /**
     * Falls back to an empty string when no session has set uid, so callers never get null.
     */
    val myUid: String get() = uid ?: ""

    fun register(
        login: String,
        password: String,
        inviteCode: String,
        displayName: String = "",
    ) {
        val resp = request(
            "POST",
            "/v1/auth/register",
            MiniJson.write(
                mapOf(
                    "login" to login,
                    "password" to password,
                    "invite_code" to inviteCode,
                    "display_name" to displayName,
                    "device_name" to "android",
                    "device_id" to deviceId,
                )
            )
        )
        val m = MiniJson.parseObject(resp)
        token = MiniJson.str(m, "token")
        uid = MiniJson.str(m, "uid")
        // The stored login comes from the reply rather than the argument, so the server's form of
        // it wins.
        this.login = MiniJson.str(m, "login")
    }

    fun login(login: String, password: String) {
        val resp = request(
            "POST",
            "/v1/auth/login",
            MiniJson.write(
                mapOf(
                    "login" to login,
                    "password" to password,
                    "device_id" to deviceId,
                )
            )
        )
        // If the request fails it throws before these assignments, so the previous session stays
        // as it was.
        val m = MiniJson.parseObject(resp)
        token = MiniJson.str(m, "token")
        uid = MiniJson.str(m, "uid")
        this.login = MiniJson.str(m, "login")
    }

    fun openDirect(peerUid: String): String {
        val resp = request(
            "POST",
            "/v1/conversations",
            MiniJson.write(mapOf("peer" to peerUid))
        )
        // sendHealing compares this id with the refused conversation's id and gives up if they
        // match.
        return MiniJson.str(MiniJson.parseObject(resp), "id")
    }

    fun lookup(login: String): String? {
        return try {
            // The login is URL-encoded so characters such as spaces or & stay inside the query
            // value.
            val resp = request("GET", "/v1/lookup?login=${URLEncoder.encode(login, "UTF-8")}")
            MiniJson.str(MiniJson.parseObject(resp), "uid")
        } catch (e: ApiException) {
            // Only 404 means no such user and yields null. Any other API error still propagates.
            if (e.status == 404) null else throw e
        }
    }

    fun lookupLogin(uid: String): String? {
        return try {
            // Fetches the whole directory with no query and scans it on the client for the uid.
            val resp = request("GET", "/v1/directory")
            val users = MiniJson.parseObject(resp)["users"]
            val list = users as? List<Map<String, Any?>> ?: emptyList()
            // Yields null when the uid is absent, when login is not a string, or when it is blank.
            // The catch also turns any network or parse failure into null.
            list.firstOrNull { it["uid"] == uid }?.get("login")?.let { it as? String }
                ?.takeIf { it.isNotBlank() }
        } catch (_: Exception) {
            null
        }
    }

    fun searchUsers(query: String): List<UserHit> {
        // Trimming before encoding means an all-whitespace query encodes to an empty string and
        // returns an empty list without a request.
        val enc = URLEncoder.encode(query.trim(), "UTF-8")
        if (enc.isEmpty()) return emptyList()
        val resp = request("GET", "/v1/directory?q=$enc")
        val users = MiniJson.parseObject(resp)["users"]
        val list = users as? List<Map<String, Any?>> ?: emptyList()
        return list.map {
            UserHit(
                uid = MiniJson.str(it, "uid"),
                login = MiniJson.str(it, "login"),
                name = MiniJson.str(it, "display_name"),
            )
        }
    }

    fun fetchBundles(uid: String): List<PreKeyBundle> {
        val resp = request("GET", "/v1/keys/$uid")
        val devices = MiniJson.parseObject(resp)["devices"]
        val list = devices as? List<Map<String, Any?>> ?: emptyList()
        return list.map { d ->
            val b = MiniJson.obj(d, "bundle")
            // one_time_key may be absent. The bundle then gets id 0 and a null public key, and
            // missing registration or signed pre key ids also default to 0.
            val otk = d["one_time_key"] as? Map<String, Any?>
            PreKeyBundle(
                MiniJson.str(d, "uid"),
                MiniJson.num(d, "device_id"),
                MiniJson.numOr(b, "registration_id", 0L),
                Bytes.fromB64(MiniJson.str(b, "identity_key")),
                Bytes.fromB64(MiniJson.str(b, "signing_key")),
                Bytes.fromB64(MiniJson.str(b, "signed_pre_key")),
                MiniJson.numOr(b, "signed_pre_key_id", 0L),
                Bytes.fromB64(MiniJson.str(b, "spk_signature")),
                if (otk != null) MiniJson.numOr(otk, "id", 0L) else 0L,
                if (otk != null) Bytes.fromB64(MiniJson.str(otk, "pub")) else null,
            )
        }
    }

    fun sendWithRetry(
        convId: String,
        kind: String,
        payload: Map<String, String>,
        ttlSec: Long = 0L,
        attempts: Int = 4
    ): Long {
        return send(convId, kind, payload, ttlSec)
    }

    fun send(
        convId: String,
        kind: String,
        payload: Map<String, String>,
        ttlSec: Long = 0L
    ): Long {
        val body = mutableMapOf<String, Any>("kind" to kind, "payload" to payload)
        // A ttlSec of zero leaves ttl_sec out of the body entirely rather than sending 0.
        if (ttlSec != 0L) body["ttl_sec"] = ttlSec
        val resp = request("POST", "/v1/conversations/${convId}/messages", MiniJson.write(body))
        // Returns the sequence number the server assigned to the stored message.
        return MiniJson.num(MiniJson.parseObject(resp), "seq")
    }

    fun sendHealing(
        convId: String,
        peerUid: String?,
        kind: String,
        payload: Map<String, String>,
        ttlSec: Long = 0L,
    ): Long {
        return try {
            send(convId, kind, payload, ttlSec)
        } catch (e: ApiException) {
            // On 403, reopen the direct conversation with the peer and resend there
            if (e.status != 403 || peerUid.isNullOrBlank()) throw e
            val newId = openDirect(peerUid)
            // Rethrows the original 403 if the server gives a blank id or the same conversation.
            // This way the resend happens at most once and never targets the refused id. On
            // success the seq returned belongs to the new conversation, and the caller is not told
            // that the id changed.
            if (newId.isBlank() || newId == convId) throw e
            send(newId, kind, payload, ttlSec)
        }
    }

    fun sync(afterId: Long): Pair<List<Map<String, Any?>>, Long> {
        val resp = request("GET", "/v1/sync?after_id=$afterId")
        val m = MiniJson.parseObject(resp)
        val msgs = m["messages"] as? List<Map<String, Any?>> ?: emptyList()
        // If next_cursor is missing, the cursor stays at afterId, so the next call repeats the
        // same query.
        val cur = MiniJson.numOr(m, "next_cursor", afterId)
        return Pair(msgs, cur)
    }

    fun conversations(): List<Map<String, Any?>> {
        val resp = request("GET", "/v1/conversations")
        return MiniJson.parseObject(resp)["conversations"] as? List<Map<String, Any?>> ?: emptyList()
    }

    fun turnCredentials(): Map<String, Any?> {
        return MiniJson.parseObject(request("GET", "/v1/turn"))
    }

    fun presence(uids: List<String>): Map<String, Boolean> {
        if (uids.isEmpty()) return emptyMap()
        // uids are joined with commas into a single query, and the empty case returned early so no
        // request is made for it.
        val m = MiniJson.parseObject(request("GET", "/v1/presence?uids=${uids.joinToString(",")}"))
        val raw = m["online"] as? Map<String, Any?> ?: emptyMap()
        // Only a JSON true counts as online, and anything else maps to false. Uids missing from
        // the reply are also missing from the result.
        return raw.mapValues { it.value == true }
    }

    fun uploadAttachment(convId: String, ciphertext: ByteArray): String {
        val initResp = request(
            "POST",
            "/v1/attachments",
            MiniJson.write(
                mapOf(
                    "conv_id" to convId,
                    "size" to ciphertext.size.toLong(),
                    "encrypted" to true,
                )
            )
        )
        val m = MiniJson.parseObject(initResp)
        val id = MiniJson.str(m, "id")
        val uploadToken = MiniJson.str(m, "upload_token")
        // The PUT goes straight to httpCall, skipping request's 429 retry. It carries upload_token
        // alongside the bearer token, with a 300 s read timeout for large bodies.
        httpCall(
            "PUT",
            "$baseUrl/v1/attachments/$id",
            ciphertext,
            "application/octet-stream",
            headers = mapOf("X-Upload-Token" to uploadToken),
            timeoutMs = 300_000,
        )
        // Returns the id from the init step, which is what downloadAttachment takes.
        return id
    }

    fun downloadAttachment(id: String): ByteArray =
        httpCall("GET", "$baseUrl/v1/attachments/$id", null, "", timeoutMs = 300_000)

    fun publishKeys(
        keys: DeviceKeys,
        oneTimeKeys: List<Pair<Long, ByteArray>>,
        deviceName: String = "android",
    ): Pair<Int, Int> {
        val prekeys = mutableMapOf<String, String>()
        // One-time keys are keyed as ec:<id> with base64 public keys. A repeated id overwrites the
        // earlier entry in this map.
        oneTimeKeys.forEach { (id, pub) ->
            prekeys["ec:$id"] = Bytes.toB64(pub)
        }
        val resp = request(
            "PUT",
            "/v1/keys",
            MiniJson.write(
                mapOf(
                    "device_id" to deviceId,
                    "device_name" to deviceName,
                    "registration_id" to keys.registrationId,
                    "identity_key" to Bytes.toB64(keys.identityPub),
                    "signing_key" to Bytes.toB64(keys.signingPub),
                    "signed_pre_key" to Bytes.toB64(keys.signedPreKeyPub),
                    "signed_pre_key_id" to keys.signedPreKeyId,
                    "spk_signature" to Bytes.toB64(keys.signedPreKeySig),
                    "kyber_pre_key" to Bytes.toB64(ByteArray(0)),
                    "kyber_pre_key_id" to 0L,
                    "kyber_signature" to Bytes.toB64(ByteArray(0)),
                    "one_time_keys" to prekeys,
                )
            )
        )
        val m = MiniJson.parseObject(resp)
        // Returns the server's counts from the prekeys object, ec first and kyber second, narrowed
        // to Int.
        val prekeysReply = MiniJson.obj(m, "prekeys")
        return Pair(
            MiniJson.num(prekeysReply, "ec").toInt(),
            MiniJson.num(prekeysReply, "kyber").toInt()
        )
    }

    /**
     * The token is copied when the Socket is created, so a later login does not reach an existing
     * Socket. A null token becomes empty.
     */
    fun openSocket(): Socket = Socket(baseUrl, token ?: "", deviceId)

    /**
     * Holds one connection at a time. current and ready are volatile because the reconnect thread
     * writes them while callers read them from other threads.
     */
    class Socket(private val baseUrl: String, private val token: String, private val deviceId: Long) {
        // Copy-on-write lists let callbacks be added from any thread while the reader thread
        // iterates them without locking.
        val listeners = CopyOnWriteArrayList<(Map<String, Any?>) -> Unit>()
        private val rawListeners = CopyOnWriteArrayList<(String) -> Unit>()
        private val stateListeners = CopyOnWriteArrayList<(Boolean) -> Unit>()
        @Volatile private var running = true
        @Volatile private var ready = false
        @Volatile private var current: WebSocketClient? = null
        private val writeLock = Any()
        private var thread: Thread? = null

        fun onEnvelope(fn: (Map<String, Any?>) -> Unit): Socket {
            listeners.add(fn)
            return this
        }

        fun onRawText(fn: (String) -> Unit): Socket {
            rawListeners.add(fn)
            return this
        }

        fun onConnection(fn: (Boolean) -> Unit): Socket {
            stateListeners.add(fn)
            return this
        }

        fun start(): Socket {
            // A second start returns without spawning another loop. The thread is a daemon, so it
            // never keeps the JVM alive.
            if (thread != null) return this
            val t = Thread({ runReconnectLoop() }, "pridario-ws")
            t.isDaemon = true
            t.start()
            thread = t
            return this
        }

        fun close() {
            // Clearing running first makes the loop exit after the current read ends instead of
            // reconnecting. The interrupt cuts short a backoff sleep. A closed Socket cannot be
            // started again, since thread stays set and running stays false.
            running = false
            try {
                current?.close()
            } catch (_: Throwable) {
            }
            try {
                thread?.interrupt()
            } catch (_: Throwable) {
            }
            ready = false
        }

        val isReady: Boolean get() = ready

        fun sendText(text: String): Boolean {
            // Returns false instead of throwing when there is no connection, it is not ready, or
            // the write fails. writeLock serializes concurrent sendText calls.
            val c = current ?: return false
            if (!ready) return false
            return try {
                synchronized(writeLock) { c.sendText(text) }
                true
            } catch (_: Exception) {
                false
            }
        }

        private fun runReconnectLoop() {
            var attempt = 0
            while (running) {
                val client = WebSocketClient(wsUrl())
                try {
                    // onOpen resets attempt, so after a connection that opened, the next delay
                    // starts again at 1 s.
                    client.connect(object : WebSocketClient.Listener {
                        override fun onOpen() {
                            attempt = 0
                        }
                    })
                    current = client
                    ready = true
                    stateListeners.forEach { l -> try { l(true) } catch (_: Throwable) {} }
                    // Each connection gets its own ping thread, which stops once current no longer
                    // points at this client.
                    val pinger = Thread({ runPingLoop(client) }, "pridario-ws-ping")
                    pinger.isDaemon = true
                    pinger.start()
                    // readLoop holds this thread for the connection's lifetime. When it returns or
                    // throws, the finally clears current and ready.
                    client.readLoop(object : WebSocketClient.Listener {
                        override fun onText(text: String) {
                            // Raw listeners see every frame, even ones that fail to parse. Only
                            // frames of type envelope with a map under envelope reach onEnvelope
                            // listeners. Each callback's exceptions are swallowed, so one bad
                            // listener cannot end the read loop.
                            rawListeners.forEach { cb -> try { cb(text) } catch (_: Throwable) {} }
                            try {
                                val obj = MiniJson.parseObject(text)
                                if (obj["type"] == "envelope") {
                                    val env = obj["envelope"] as? Map<String, Any?> ?: return
                                    listeners.forEach { cb -> try { cb(env) } catch (_: Throwable) {} }
                                }
                            } catch (_: Throwable) {
                            }
                        }
                    })
                    pinger.interrupt()
                } catch (_: Exception) {
                } finally {
                    current = null
                    ready = false
                }
                // Disconnect is reported after every attempt, including ones that failed before
                // ever reporting true.
                stateListeners.forEach { l -> try { l(false) } catch (_: Throwable) {} }
                if (!running) break
                attempt++
                // Exponential backoff, capped at 30 s
                val delay = min(30_000L, (1L shl min(attempt, 6)) * 500L)
                try {
                    Thread.sleep(delay)
                } catch (_: Throwable) {
                }
            }
        }

        private fun runPingLoop(client: WebSocketClient) {
            // The === identity check makes a ping thread left from an old connection exit instead
            // of pinging the new one.
            while (running && ready && current === client) {
                try {
                    Thread.sleep(40_000L)
                } catch (_: Throwable) {
                }
                // Rechecked after the sleep because the connection may have ended meanwhile. Send
                // errors are ignored.
                if (!running || !ready || current !== client) break
                try {
                    client.sendPing()
                } catch (_: Throwable) {
                }
            }
        }

        private fun wsUrl(): String {
            // Only the scheme changes, http to ws and https to wss. The host and path prefix are
            // kept.
            val wsBase = baseUrl.replace("https://", "wss://").replace("http://", "ws://")
            return "$wsBase/v1/ws?token=$token&device=$deviceId"
        }
    }

    private fun request(
        method: String,
        path: String,
        body: String? = null,
        extraHeaders: Map<String, String> = emptyMap(),
    ): String {
        // GET and HEAD send a body only if one is given. Other methods always send one, defaulting
        // to an empty JSON object.
        val payload: ByteArray? = when {
            method == "GET" || method == "HEAD" ->
                if (body != null) body.toByteArray() else null
            else -> (body ?: "{}").toByteArray()
        }
        var attempt = 0
        while (true) {
            // The URL is rebuilt on every attempt, so a baseUrl change during a retry takes
            // effect.
            val url = "$baseUrl$path"
            try {
                val bytes = httpCall(method, url, payload, "application/json", extraHeaders)
                return String(bytes)
            } catch (e: ApiException) {
                // Retry rate-limited requests up to three times with a growing delay
                if (e.status == 429 && attempt < 3) {
                    attempt++
                    Thread.sleep(400L * attempt)
                    continue
                }
                throw e
            }
        }
    }

    private fun httpCall(
        method: String,
        url: String,
        body: ByteArray?,
        contentType: String?,
        headers: Map<String, String> = emptyMap(),
        timeoutMs: Int = 30_000,
    ): ByteArray {
        val conn = URL(url).openConnection() as HttpURLConnection
        conn.requestMethod = method
        conn.connectTimeout = 15_000
        conn.readTimeout = timeoutMs
        // Redirects are not followed, so a 3xx status falls outside 200..299 and surfaces as
        // ApiException.
        conn.instanceFollowRedirects = false
        conn.setRequestProperty("X-Device-Id", deviceId.toString())
        // The token is read at call time, so one stored by login applies to every later call.
        token?.let { conn.setRequestProperty("Authorization", "Bearer $it") }
        // Caller headers are applied last and can override X-Device-Id or Authorization.
        headers.forEach { (k, v) -> conn.setRequestProperty(k, v) }
        if (body != null) {
            conn.doOutput = true
            contentType?.let { conn.setRequestProperty("Content-Type", it) }
            // Content-Length is the byte count of the encoded body, not a string length.
            conn.setRequestProperty("Content-Length", body.size.toString())
        }
        try {
            if (body != null) {
                conn.outputStream.use { os -> os.write(body) }
            }
            val status = try {
                conn.responseCode
            } catch (e: HttpRetryException) {
                // HttpRetryException is mapped to ApiException with its status, so callers see one
                // error type.
                throw ApiException(e.responseCode(), e.message ?: "http retry")
            }
            val stream = if (status in 200..299) conn.inputStream else conn.errorStream
            // errorStream is null when an error response has no body; the body is then empty.
            val bytes = stream?.use { readFully(it) } ?: ByteArray(0)
            // The error body becomes the exception message.
            if (status !in 200..299) throw ApiException(status, String(bytes))
            return bytes
        } finally {
            // disconnect runs on every path, including thrown errors.
            conn.disconnect()
        }
    }

    private fun readFully(input: InputStream): ByteArray {
        // available() only sizes the initial buffer, to at least 1024 bytes. The loop reads 64 KiB
        // chunks until read returns -1.
        val out = ByteArrayOutputStream(maxOf(1024, input.available()))
        val buf = ByteArray(65536)
        while (true) {
            val n = input.read(buf)
            if (n < 0) break
            out.write(buf, 0, n)
        }
        return out.toByteArray()
    }
}
