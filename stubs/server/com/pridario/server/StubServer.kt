/*
 * Replacement server (stubs/server), written from what PridarioClient calls: the JSON API, attachments, the
 * WebSocket /v1/ws (envelope push, presence, call-signal relay) and /v1/crash on one loopback port (Jetty).
 * All state is kept in memory. Settings: --port 8080 --invites abc,def [--turn url1,url2 --turn-secret s].
 */
package com.pridario.server

import org.eclipse.jetty.io.Content
import org.eclipse.jetty.server.Handler
import org.eclipse.jetty.server.Request
import org.eclipse.jetty.server.Response
import org.eclipse.jetty.server.Server
import org.eclipse.jetty.server.ServerConnector
import org.eclipse.jetty.util.Callback
import org.eclipse.jetty.util.ajax.JSON
import org.eclipse.jetty.websocket.api.Session
import org.eclipse.jetty.websocket.server.WebSocketUpgradeHandler
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.security.SecureRandom
import java.time.Duration
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList
import javax.crypto.Mac
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

/**
 * In-memory server on one loopback port. Port 0 lets Jetty pick a free port, which port reports
 * once started. TURN credentials are handed out only when both turnUrls and turnSecret are given.
 */
class StubServer(
    port: Int = 0,
    invites: Collection<String> = emptyList(),
    private val turnUrls: List<String> = emptyList(),
    private val turnSecret: String = "",
) {
    /** An error reply: the status and the text of its {"error": ...} body, which the client matches by substring. */
    class Fail(val status: Int, message: String) : Exception(message)

    /**
     * One device of one account. As a data class it compares by value, so it serves as the key of
     * devices, the value behind each token and the target of queued rows and open sockets.
     */
    internal data class Me(val uid: String, val device: Long)
    /**
     * Holds only the random salt and the PBKDF2 hash from hash, never the password itself.
     */
    private class User(val uid: String, val login: String, val salt: ByteArray, val hash: ByteArray, val displayName: String)
    /**
     * bundle stays null until publishKeys runs, and bundles skips such devices. oneTimeKeys keeps
     * insertion order, so the oldest key is handed out first.
     */
    private class Device(val uid: String, val id: Long) {
        var bundle: Map<String, Any?>? = null
        val oneTimeKeys = LinkedHashMap<Long, String>()
    }
    /**
     * seq counts sends in this conversation; every device copy of one send carries the same value.
     */
    private class Conv(val id: String, val members: List<String>) { var seq = 0L }
    /**
     * expiresAt is in epoch milliseconds; 0 means the row never expires.
     */
    private class Row(val id: Long, val to: Me, val item: Map<String, Any?>, val expiresAt: Long)
    /**
     * bytes stays null until a PUT matches the token and size, so a GET before that answers 404.
     */
    private class Attachment(val convId: String, val size: Long, val uploadToken: String) { var bytes: ByteArray? = null }

    private val json = JSON()
    private val random = SecureRandom()
    // Every request and socket frame that reads or changes the maps below holds this lock.
    private val lock = Any()
    /**
     * A mutable copy, so each invite code can be removed and used once.
     */
    private val invites = invites.toMutableSet()
    /**
     * Keyed by uid; uidByLogin maps the trimmed, lowercased login to that uid.
     */
    private val users = HashMap<String, User>()
    private val uidByLogin = HashMap<String, String>()
    private val devices = LinkedHashMap<Me, Device>()
    private val tokens = HashMap<String, Me>()
    private val convs = LinkedHashMap<String, Conv>()
    /**
     * Key is the two member uids, sorted and joined with "|", mapped to the conversation id.
     */
    private val convByPair = HashMap<String, String>()
    /**
     * Rows are only appended and lastRowId only grows, so the queue stays in ascending id order
     * across all conversations.
     */
    private val queue = ArrayList<Row>()
    private var lastRowId = 0L
    private val attachments = HashMap<String, Attachment>()
    /**
     * Copy-on-write, so the presence check and frame relays iterate a snapshot while sockets open
     * and close.
     */
    private val sockets = CopyOnWriteArrayList<Sock>()
    /** Bodies of the crash reports received, oldest first. */
    val crashReports = CopyOnWriteArrayList<String>()

    private val server = Server()
    private val connector = ServerConnector(server).apply { host = "127.0.0.1"; this.port = port }

    init {
        server.addConnector(connector)
        // Upgrades requests on /v1/ws to sockets; every other request goes on to the Api handler
        // set below.
        server.handler = WebSocketUpgradeHandler.from(server) { ws ->
            ws.idleTimeout = Duration.ofSeconds(120)
            // 1 shl 20 = 1,048,576 characters per text frame.
            ws.maxTextMessageSize = 1L shl 20
            // The token comes from the query string. An absent token is looked up as "" and
            // matches nothing; returning null after the 401 leaves the request un-upgraded.
            ws.addMapping("/v1/ws") { req, resp, cb ->
                val me = synchronized(lock) { tokens[Request.extractQueryParameters(req).getValue("token") ?: ""] }
                if (me == null) {
                    Response.writeError(req, resp, cb, 401, "invalid token")
                    null
                } else Sock(me)
            }
        }.apply { handler = Api() }
    }

    /**
     * Reads the bound port, so with port 0 it is meaningful only after start.
     */
    val port: Int get() = connector.localPort

    /**
     * Returns this so the caller can chain, as main does.
     */
    fun start(): StubServer = apply { server.start() }
    fun stop() = server.stop()
    fun join() = server.join()

    private inner class Api : Handler.Abstract() {
        override fun handle(req: Request, resp: Response, cb: Callback): Boolean {
            // Reads the whole body up front: route needs it both as JSON and as raw attachment
            // bytes.
            val body = Content.Source.asByteBuffer(req).let { b -> ByteArray(b.remaining()).also { b.get(it) } }
            // A Fail becomes its status plus {"error": message}; any other exception leaves this
            // method.
            val (status, out) = try {
                200 to synchronized(lock) { route(req, body) }
            } catch (f: Fail) {
                f.status to mapOf("error" to f.message)
            }
            resp.status = status
            // A ByteArray result (an attachment download) goes out raw; any other result is
            // serialised as JSON.
            val bytes = if (out is ByteArray) out else json.toJSON(out).toByteArray()
            resp.headers.put("Content-Type", if (out is ByteArray) "application/octet-stream" else "application/json; charset=utf-8")
            resp.write(true, ByteBuffer.wrap(bytes), cb)
            return true
        }
    }

    private fun route(req: Request, body: ByteArray): Any {
        val path = req.httpURI.path
        val method = req.method
        val query = Request.extractQueryParameters(req)
        // Lazy, so only endpoints that read fields parse the body; GETs and raw attachment uploads
        // never meet the 400 from parse.
        val b by lazy { parse(body) }
        when {
            // Crash reports, register and login are the only endpoints that need no token.
            method == "POST" && path == "/v1/crash" -> {
                System.err.println("crash report: " + String(body))
                crashReports.add(String(body))
                return emptyMap<String, Any>()
            }
            method == "POST" && path == "/v1/auth/register" -> return register(b)
            method == "POST" && path == "/v1/auth/login" -> return login(b)
        }
        // A header without the "Bearer " prefix is looked up whole and so fails with 401.
        val me = req.headers["Authorization"]?.removePrefix("Bearer ")?.let { tokens[it] }
            ?: throw Fail(401, "invalid or missing token")
        // "/v1/conversations/c1/messages" gives ["conversations", "c1", "messages"].
        val p = path.removePrefix("/v1/").split('/')
        return when {
            method == "POST" && path == "/v1/conversations" -> mapOf("id" to openDirect(me, str(b, "peer")))
            method == "GET" && path == "/v1/conversations" -> mapOf("conversations" to
                convs.values.filter { me.uid in it.members }.map { mapOf("id" to it.id, "kind" to "direct", "members" to it.members) })
            method == "POST" && p.size == 3 && p[0] == "conversations" && p[2] == "messages" -> send(me, p[1], b)
            // Normalises the login the way register does, so "Alice " finds "alice".
            method == "GET" && path == "/v1/lookup" ->
                mapOf("uid" to (uidByLogin[query.getValue("login").orEmpty().trim().lowercase()] ?: throw Fail(404, "user not found")))
            method == "GET" && path == "/v1/directory" -> directory(query.getValue("q"))
            method == "GET" && p.size == 2 && p[0] == "keys" -> mapOf("devices" to bundles(p[1]))
            method == "PUT" && path == "/v1/keys" -> publishKeys(me, b)
            // A missing or non-numeric after_id reads as 0, returning the queue from its start.
            method == "GET" && path == "/v1/sync" -> sync(me, query.getValue("after_id")?.toLongOrNull() ?: 0L)
            method == "GET" && path == "/v1/turn" -> turn(me)
            // uids=a,b with only a connected gives {"a": true, "b": false}; empty entries from
            // stray commas are dropped.
            method == "GET" && path == "/v1/presence" -> mapOf("online" to
                query.getValue("uids").orEmpty().split(',').filter { it.isNotEmpty() }.associateWith { u -> sockets.any { it.me.uid == u } })
            method == "POST" && path == "/v1/attachments" -> {
                // 12 random bytes give a 16-character id, and the 18-byte token gives 24
                // characters.
                val id = newId(12)
                val a = Attachment(str(b, "conv_id"), num(b, "size"), newId(18))
                attachments[id] = a
                mapOf("id" to id, "upload_token" to a.uploadToken)
            }
            // Needs the token from creation and a body of exactly the declared size; a later
            // matching PUT replaces the bytes.
            method == "PUT" && p.size == 2 && p[0] == "attachments" -> {
                val a = attachments[p[1]] ?: throw Fail(404, "attachment not found")
                if (req.headers["X-Upload-Token"] != a.uploadToken) throw Fail(403, "wrong upload token")
                if (body.size.toLong() != a.size) throw Fail(400, "size does not match the declared size")
                a.bytes = body
                emptyMap<String, Any>()
            }
            method == "GET" && p.size == 2 && p[0] == "attachments" ->
                attachments[p[1]]?.bytes ?: throw Fail(404, "attachment not found")
            else -> throw Fail(404, "no such endpoint")
        }
    }

    /**
     * Checks run before anything is stored, so a rejected request leaves no user behind and keeps
     * its invite code.
     */
    private fun register(b: Map<String, Any?>): Map<String, Any?> {
        val login = str(b, "login").trim().lowercase()
        // Must match the whole login: "Alice_1" becomes "alice_1" and passes, "ab" is too short.
        if (!Regex("[a-z0-9_]{3,32}").matches(login)) throw Fail(400, "login must be 3-32 characters: a-z, 0-9, _")
        val password = str(b, "password")
        if (password.length < 10) throw Fail(400, "password must be at least 10 characters")
        val name = str(b, "display_name").trim()
        if (name.length > 64 || str(b, "device_name").length > 64) throw Fail(400, "field too long")
        if (login in uidByLogin) throw Fail(409, "login already taken")
        // The code is used up only once the account is sure to be created.
        if (!invites.remove(str(b, "invite_code"))) throw Fail(403, "invite code is invalid or already used")
        // A fresh 16-byte salt per account.
        val salt = ByteArray(16).also { random.nextBytes(it) }
        val user = User(newId(9), login, salt, hash(password, salt), name)
        users[user.uid] = user
        uidByLogin[login] = user.uid
        return session(user, b)
    }

    /**
     * An unknown login and a wrong password give the same 401. MessageDigest.isEqual compares the
     * full hashes.
     */
    private fun login(b: Map<String, Any?>): Map<String, Any?> {
        val user = uidByLogin[str(b, "login").trim().lowercase()]?.let { users[it] }
        if (user == null || !MessageDigest.isEqual(user.hash, hash(str(b, "password"), user.salt)))
            throw Fail(401, "wrong login or password")
        return session(user, b)
    }

    /** Registers the device if it is new and binds a fresh token to (uid, device). */
    private fun session(user: User, b: Map<String, Any?>): Map<String, Any?> {
        // A missing device_id reads as 0. Each call adds a new token; earlier tokens stay valid.
        val me = Me(user.uid, num(b, "device_id"))
        devices.getOrPut(me) { Device(me.uid, me.device) }
        val token = newId(24)
        tokens[token] = me
        return mapOf("token" to token, "uid" to user.uid, "login" to user.login)
    }

    /** Get-or-create of the one direct conversation of an unordered pair; both members get the same id. */
    private fun openDirect(me: Me, peer: String): String {
        if (peer !in users) throw Fail(404, "user not found")
        if (peer == me.uid) throw Fail(400, "cannot open a conversation with yourself")
        // Sorting makes the key independent of who opens: either member gets the same
        // conversation.
        val pair = listOf(me.uid, peer).sorted()
        return convByPair.getOrPut(pair.joinToString("|")) {
            newId(9).also { convs[it] = Conv(it, pair) }
        }
    }

    /**
     * payload maps "uid/device" keys to that device's content string; one queue row is made per
     * accepted key.
     */
    private fun send(me: Me, convId: String, b: Map<String, Any?>): Map<String, Any?> {
        val conv = convs[convId]
        if (conv == null || me.uid !in conv.members) throw Fail(403, "not a member of this conversation")
        val payload = b["payload"] as? Map<*, *> ?: throw Fail(400, "payload must be an object")
        val ttl = num(b, "ttl_sec")
        // ttl_sec 30 expires 30,000 ms from now; 0 or negative gives 0, never expiring.
        val expiresAt = if (ttl > 0) System.currentTimeMillis() + ttl * 1000 else 0L
        // Advanced even when every copy is dropped, so seq can skip numbers.
        val seq = ++conv.seq
        for ((key, content) in payload) {
            // A key whose part after '/' is not a number is skipped.
            val to = Me(key.toString().substringBefore('/'), key.toString().substringAfter('/').toLongOrNull() ?: continue)
            // Copies for non-members or unknown devices are dropped.
            if (content !is String || to.uid !in conv.members || to !in devices) continue
            val item = mapOf(
                "id" to ++lastRowId, "conv" to conv.id, "seq" to seq, "sender" to me.uid,
                "sender_login" to users.getValue(me.uid).login, "content" to content,
                "expires_at" to expiresAt, "kind" to str(b, "kind").ifEmpty { "msg" },
            )
            queue += Row(lastRowId, to, item, expiresAt)
            // A pushed copy stays queued: pushes don't move the client's sync cursor.
            val frame = json.toJSON(mapOf("type" to "envelope", "envelope" to item))
            // Pushes to every open socket of exactly that device.
            sockets.filter { it.me == to }.forEach { it.send(frame) }
        }
        return mapOf("seq" to seq)
    }

    /** Rows of this device after the cursor; the cursor acknowledges the rows up to it, which are dropped. */
    private fun sync(me: Me, afterId: Long): Map<String, Any?> {
        val now = System.currentTimeMillis()
        // Drops this device's rows up to the cursor and everyone's expired rows; expiresAt 0 is
        // outside 1..now, so never-expiring rows stay.
        queue.removeIf { (it.to == me && it.id <= afterId) || it.expiresAt in 1..now }
        // At most 100 rows. next_cursor is the last id returned, or afterId unchanged when none,
        // so a client pages by passing it back.
        val rows = queue.filter { it.to == me && it.id > afterId }.take(100)
        return mapOf("messages" to rows.map { it.item }, "next_cursor" to (rows.lastOrNull()?.id ?: afterId))
    }

    /**
     * An empty or absent query lists every user uncapped; otherwise login or display-name
     * substring hits, sorted by login, capped at 50.
     */
    private fun directory(q: String?): Map<String, Any?> {
        val needle = q?.trim()?.lowercase()
        val hits = users.values.filter {
            needle.isNullOrEmpty() || needle in it.login || needle in it.displayName.lowercase()
        }.sortedBy { it.login }
        return mapOf("users" to (if (needle.isNullOrEmpty()) hits else hits.take(50))
            .map { mapOf("uid" to it.uid, "login" to it.login, "display_name" to it.displayName) })
    }

    /** One bundle per device with published keys; each carries one of its one-time keys, handed out once. */
    private fun bundles(uid: String): List<Map<String, Any?>> =
        devices.values.filter { it.uid == uid && it.bundle != null }.map { d ->
            val out = mutableMapOf("uid" to d.uid, "device_id" to d.id, "bundle" to d.bundle)
            // Takes and removes the oldest key, so the next fetch gets the next one; an empty pool
            // leaves the field out.
            d.oneTimeKeys.keys.firstOrNull()?.let { id -> out["one_time_key"] = mapOf("id" to id, "pub" to d.oneTimeKeys.remove(id)) }
            out
        }

    private fun publishKeys(me: Me, b: Map<String, Any?>): Map<String, Any?> {
        // Missing ids read as 0.
        val bundle = mutableMapOf<String, Any?>("registration_id" to num(b, "registration_id"), "signed_pre_key_id" to num(b, "signed_pre_key_id"))
        for (k in listOf("identity_key", "signing_key", "signed_pre_key", "spk_signature")) {
            // Each of the four strings is required; a failure throws before the device is touched,
            // keeping the old bundle and keys.
            bundle[k] = str(b, k).ifEmpty { throw Fail(400, "$k is required") }
        }
        val d = devices.getOrPut(me) { Device(me.uid, me.device) }
        d.bundle = bundle
        // The upload replaces the device's pool: the keys held before are not kept.
        d.oneTimeKeys.clear()
        (b["one_time_keys"] as? Map<*, *>)?.forEach { (k, v) ->
            val id = k.toString().removePrefix("ec:").toLongOrNull()
            // Only "ec:" keys with a numeric id and string value count: "ec:5" becomes id 5,
            // anything else is ignored, so the kyber count is always 0.
            if (k.toString().startsWith("ec:") && id != null && v is String) d.oneTimeKeys[id] = v
        }
        // Reports how many one-time keys the device now holds.
        return mapOf("prekeys" to mapOf("ec" to d.oneTimeKeys.size, "kyber" to 0))
    }

    /** Time-limited TURN credentials in the shared-secret style: user "expiry:uid", password HMAC-SHA1 of it. */
    private fun turn(me: Me): Map<String, Any?> {
        if (turnUrls.isEmpty() || turnSecret.isEmpty()) return mapOf("enabled" to false)
        // Expiry is one hour ahead in Unix seconds: at 1000 s the user is "4600:" plus the uid.
        val user = "${System.currentTimeMillis() / 1000 + 3600}:${me.uid}"
        // Keyed with the secret's UTF-8 bytes; the Base64 of the MAC over the username is the
        // password.
        val mac = Mac.getInstance("HmacSHA1").apply { init(SecretKeySpec(turnSecret.toByteArray(), "HmacSHA1")) }
        return mapOf("enabled" to true, "urls" to turnUrls, "username" to user,
            "password" to Base64.getEncoder().encodeToString(mac.doFinal(user.toByteArray())))
    }

    /** One open /v1/ws of a device: delivers pushes and relays call frames by "to", adding "from". Not private: Jetty calls it. */
    internal inner class Sock(val me: Me) : Session.Listener.AutoDemanding {
        /**
         * Set by Jetty on open and read by send from request threads, hence volatile.
         */
        @Volatile private var session: Session? = null

        override fun onWebSocketOpen(s: Session) {
            session = s
            // The device counts as online for presence only from here.
            sockets += this
        }

        override fun onWebSocketText(text: String) {
            // Non-JSON or non-object frames are dropped; the copy into a HashMap lets "from" be
            // added.
            val frame = (runCatching { json.fromJSON(text) }.getOrNull() as? Map<*, *>)?.let { HashMap<Any?, Any?>(it) } ?: return
            val to = frame["to"] as? String
            if (to == null) {
                // A call's keep-alive ping has no "to"; anything else without one is ignored.
                if (frame["type"] == "ping") send(json.toJSON(mapOf("type" to "pong", "call_id" to frame["call_id"])))
                return
            }
            // Replaces any "from" the client sent with its own uid.
            frame["from"] = me.uid
            // Every open socket of that uid, any device.
            val targets = sockets.filter { it.me.uid == to }
            if (targets.isEmpty()) {
                // Only an invite to an offline uid gets an "unreachable" reply; other frames to it
                // are dropped.
                if (frame["type"] == "invite") send(json.toJSON(mapOf("type" to "unreachable", "call_id" to frame["call_id"], "to" to to)))
                return
            }
            val out = json.toJSON(frame)
            targets.forEach { it.send(out) }
        }

        /**
         * Close and error both unregister; removing an absent entry does nothing.
         */
        override fun onWebSocketClose(statusCode: Int, reason: String?) {
            sockets -= this
        }

        override fun onWebSocketError(cause: Throwable?) {
            sockets -= this
        }

        /**
         * Does nothing before open; NOOP ignores send failures.
         */
        fun send(text: String) {
            session?.sendText(text, org.eclipse.jetty.websocket.api.Callback.NOOP)
        }
    }

    /**
     * An empty or non-object body fails with 400.
     */
    @Suppress("UNCHECKED_CAST")
    private fun parse(body: ByteArray): Map<String, Any?> =
        runCatching { json.fromJSON(String(body, Charsets.UTF_8)) }.getOrNull() as? Map<String, Any?>
            ?: throw Fail(400, "body must be a JSON object")

    /**
     * str gives "" for a missing or non-string field; num gives 0 for a non-number and truncates
     * 2.9 to 2.
     */
    private fun str(m: Map<String, Any?>, k: String) = m[k] as? String ?: ""
    private fun num(m: Map<String, Any?>, k: String) = (m[k] as? Number)?.toLong() ?: 0L

    /**
     * URL-safe Base64 without padding: 9, 12, 18 and 24 bytes give 12, 16, 24 and 32 characters.
     */
    private fun newId(bytes: Int): String =
        Base64.getUrlEncoder().withoutPadding().encodeToString(ByteArray(bytes).also { random.nextBytes(it) })

    /**
     * PBKDF2-HMAC-SHA256 with 10,000 iterations and a 256-bit (32-byte) result.
     */
    private fun hash(password: String, salt: ByteArray): ByteArray =
        SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
            .generateSecret(PBEKeySpec(password.toCharArray(), salt, 10_000, 256)).encoded
}

fun main(args: Array<String>) {
    // Arguments pair up: "--port 9000 --invites a,b" gives {port: "9000", invites: "a,b"}; a lone
    // last flag maps to "".
    val opts = args.toList().chunked(2).associate { it[0].removePrefix("--") to it.getOrElse(1) { "" } }
    fun list(k: String) = opts[k].orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }
    // Port defaults to 8080; a non-numeric port throws here.
    val server = StubServer(opts["port"]?.toInt() ?: 8080, list("invites"), list("turn"), opts["turn-secret"].orEmpty()).start()
    println("stubs/server listening on http://127.0.0.1:${server.port}")
    // Blocks until the server stops.
    server.join()
}
