/*
 * A blocking RFC 6455 client that opens a TCP or TLS socket, performs the HTTP upgrade handshake,
 * then reads frames on a caller-supplied thread and reports them through a Listener. Call connect
 * first: it fills the shared socket, input and output fields and resets the fragment state. Only
 * after that may readLoop and the send methods run. Every write goes through writeLock, so sends
 * from other threads cannot interleave bytes with the reply frames that readLoop sends. The
 * volatile closed flag stops the loop and silences callbacks once close has run.
 */
package com.pridario.wire.transport

import java.io.ByteArrayOutputStream
import java.io.EOFException
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketTimeoutException
import java.net.URI
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import java.util.Locale

import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

/**
 * Минимальный WebSocket-клиент (RFC 6455): подключение по `url` с дополнительными заголовками.
 */
class WebSocketClient(
    private val url: String,
    private val timeoutMs: Int = HANDSHAKE_TIMEOUT_MS,
    private val headers: Map<String, String> = emptyMap(),
) {
    /**
     * Every callback has an empty default, so implementers override only what they need. onOpen
     * fires on the thread that calls connect, and the others fire on the thread that runs
     * readLoop.
     */
    interface Listener {
        fun onOpen() {}
        fun onText(text: String) {}
        fun onClose(code: Int, reason: String) {}
        fun onError(error: Throwable) {}
    }

    /**
     * Volatile because close may be called from a different thread than the one blocked in
     * readLoop.
     */
    @Volatile private var closed = false
    @Volatile private var socket: Socket? = null
    private lateinit var input: InputStream
    private lateinit var output: OutputStream
    /**
     * Guards whole frames: header, mask and payload are written as one unit under this lock.
     */
    private val writeLock = Object()

    /**
     * Repeated calls return at the flag. Write errors are swallowed, including the error when
     * connect never initialised output. The socket is closed even if the close frame could not be
     * sent.
     */
    fun close() {
        if (closed) return
        closed = true
        try {
            synchronized(writeLock) {
                output.write(closeFrame())
                output.flush()
            }
        } catch (_: Throwable) {}
        try { socket?.close() } catch (_: Throwable) {}
    }

    /**
     * Unlike sendControl, this neither checks closed nor catches write errors, so IOExceptions
     * reach the caller.
     */
    fun sendText(text: String) {
        val payload = text.toByteArray(Charsets.UTF_8)
        val header = frameHeader(OP_TEXT, payload.size, masked = true)
        val mask = ByteArray(4).also { SecureRandom().nextBytes(it) }
        val masked = maskCopy(payload, mask)
        synchronized(writeLock) {
            output.write(header)
            output.write(mask)
            output.write(masked)
            output.flush()
        }
    }

    fun sendPing() = sendControl(OP_PING, ByteArray(0))

    /**
     * Blocks until the upgrade response is read and checked, and throws IOException on a bad URL,
     * a failed status or a mismatched accept value.
     */
    fun connect(listener: Listener) {
        val uri = URI(url)
        val secure = uri.scheme == "wss"
        val host = uri.host ?: throw IOException("bad url")
        val port = if (uri.port > 0) uri.port else if (secure) 443 else 80
        val path = (if (uri.rawPath.isNullOrEmpty()) "/" else uri.rawPath) +
            (uri.rawQuery?.let { "?$it" } ?: "")

        // Таймаут только при установке TCP; read(SO_TIMEOUT) оставляем большим.
        val raw = Socket()
        raw.connect(InetSocketAddress(host, port), timeoutMs)
        raw.soTimeout = READ_TIMEOUT_MS
        raw.tcpNoDelay = true

        socket = if (secure) {
            val factory = SSLSocketFactory.getDefault() as SSLSocketFactory
            (factory.createSocket(raw, host, port, true) as SSLSocket).apply {
                val params = sslParameters
                // Setting "HTTPS" makes the TLS layer check the certificate against the host name.
                params.endpointIdentificationAlgorithm = "HTTPS"
                sslParameters = params
                // Forces the TLS handshake now, so certificate errors surface from connect rather
                // than from the first write.
                startHandshake()
            }
        } else {
            raw
        }

        input = socket!!.getInputStream()
        output = socket!!.getOutputStream()

        // Sixteen random bytes, Base64-encoded to 24 characters, form the nonce whose hash the
        // server must echo back.
        val keyBytes = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val key = Base64.getEncoder().encodeToString(keyBytes)

        val req = buildString {
            append("GET $path HTTP/1.1\r\n")
            // The default port is omitted: wss on 443 sends "Host: h", while ws on 8080 sends
            // "Host: h:8080".
            val hostHdr = if (secure && port == 443 || !secure && port == 80) host else "$host:$port"
            append("Host: $hostHdr\r\n")
            append("Upgrade: websocket\r\nConnection: Upgrade\r\n")
            append("Sec-WebSocket-Key: $key\r\n")
            append("Sec-WebSocket-Version: 13\r\nUser-Agent: Example-Android\r\n")
            // Extra headers are appended unchecked, after the mandatory ones.
            for ((k, v) in headers) append("$k: $v\r\n")
            append("\r\n")
        }
        synchronized(writeLock) {
            output.write(req.toByteArray(Charsets.UTF_8))
            output.flush()
        }

        // Clears fragment state left from an earlier connection on this instance.
        fragments.reset()
        fragmentedOpcode = 0
        lastFin = true

        val head = readHttpHead()
        val status = head.lineSequence().firstOrNull().orEmpty()
        // Only the first line is checked, for example "HTTP/1.1 101 Switching Protocols".
        if (!status.contains(" 101")) throw IOException("ws handshake failed: $status")
        val remoteAccept = head.lineSequence()
            .firstOrNull { it.lowercase(Locale.ROOT).startsWith("sec-websocket-accept:") }
            ?.substringAfter(":")?.trim()
        // The header name is matched case-insensitively, and the value is compared only when the
        // header is present.
        if (remoteAccept != null && remoteAccept != expectedAccept(key)) throw IOException("ws handshake: bad Sec-WebSocket-Accept")
        listener.onOpen()
    }

    /** Блокирующий read-loop; вызывать в выделенном потоке. */
    fun readLoop(listener: Listener) {
        try {
            // The closed flag is rechecked per frame, so a close from another thread ends the loop
            // once the pending read returns or fails.
            while (!closed) {
                val opcode = readFrameHead()
                when (opcode) {
                    OP_TEXT, OP_BINARY, OP_CONT -> {
                        if (opcode == OP_CONT) {
                            // fragmentedOpcode starts at 0, which equals OP_CONT, so a
                            // continuation frame with no opening frame is rejected.
                            if (fragmentedOpcode == OP_CONT) throw IOException("continuation without start")
                            fragments.write(lastPayload)
                        } else {
                            // A TEXT or BINARY frame with FIN clear opens a fragmented message.
                            // Later CONT frames append to it until one arrives with FIN set.
                            if (!lastFin) {
                                fragmentedOpcode = opcode
                                fragments.reset()
                                fragments.write(lastPayload)
                            } else if (opcode == OP_TEXT) {
                                listener.onText(readPayloadAsString())
                                continue
                            } else {
                                // The payload was already consumed by readFrameHead; unfragmented
                                // binary data is dropped here.
                                readPayloadAsString()
                                continue
                            }
                        }
                        // A trace: TEXT "ab" with FIN=0 is buffered, then CONT "c" with FIN=1
                        // delivers "abc" and resets the opcode to OP_CONT.
                        if (lastFin) {
                            // Decoded only once whole, so a character split across fragments stays whole.
                            val payload = String(fragments.toByteArray(), Charsets.UTF_8)
                            fragments.reset()
                            val op = fragmentedOpcode
                            fragmentedOpcode = OP_CONT
                            if (op == OP_TEXT) listener.onText(payload)
                        }
                    }
                    // Echoes the ping payload as the pong body.
                    OP_PING -> sendControl(OP_PONG, lastPayload)
                    OP_PONG -> Unit
                    // Echoes the peer's close payload, reports its code, and closes. The empty
                    // reason is passed because the reason text is not parsed.
                    OP_CLOSE -> {
                        val code = closeCodeFrom(lastPayload)
                        sendControl(OP_CLOSE, lastPayload)
                        listener.onClose(code, "")
                        close()
                        break
                    }
                }
            }
        } catch (_: EOFException) {
            // A stream ending without a close frame is reported as code 1006, but only when the
            // close was not local.
            if (!closed) listener.onClose(1006, "eof")
        } catch (t: Throwable) {
            if (!closed) listener.onError(t)
        } finally {
            close()
        }
    }

    /* ── внутреннее: фреймы ── */

    private var lastPayload = ByteArray(0)
    private val fragments = ByteArrayOutputStream()
    private var fragmentedOpcode = 0
    private var lastFin = true

    /**
     * Returns the opcode and leaves the unmasked payload in lastPayload and the FIN bit in lastFin
     * for readLoop.
     */
    private fun readFrameHead(): Int {
        val b0 = input.read()
        if (b0 < 0) throw EOFException()
        val fin = (b0 and 0x80) != 0
        val opcode = b0 and 0x0F
        val b1 = input.read()
        if (b1 < 0) throw EOFException()
        val masked = (b1 and 0x80) != 0
        var len = (b1 and 0x7F).toLong()
        when {
            // The values 126 and 127 mean the real length follows as a 16-bit or 64-bit big-endian
            // integer.
            len == 126L -> len = readUInt(2)
            len == 127L -> len = readUInt(8)
        }
        // Checked before toInt, so only lengths up to MAX_FRAME reach the Int conversion.
        if (len > MAX_FRAME) throw IOException("frame too large: $len")
        val mask = if (masked) readExactly(4) else null
        val payload = readExactly(len.toInt())
        lastPayload = if (mask != null) maskCopy(payload, mask) else payload
        lastFin = fin
        return opcode
    }

    /**
     * Reads n bytes big-endian: 0x01 0x00 gives 256.
     */
    private fun readUInt(n: Int): Long {
        var r = 0L
        for (b in readExactly(n)) r = (r shl 8) or (b.toLong() and 0xFF)
        return r
    }

    /**
     * Loops because a single read may return fewer bytes than requested.
     */
    private fun readExactly(n: Int): ByteArray {
        val out = ByteArray(n)
        var got = 0
        while (got < n) {
            val r = input.read(out, got, n - got)
            if (r < 0) throw EOFException()
            got += r
        }
        return out
    }

    /**
     * Write failures are swallowed by runCatching, so a ping or pong to a dead socket fails
     * silently.
     */
    private fun sendControl(opcode: Int, payload: ByteArray) {
        if (closed) return
        val mask = ByteArray(4).also { SecureRandom().nextBytes(it) }
        val header = frameHeader(opcode, payload.size, masked = true)
        synchronized(writeLock) {
            runCatching {
                output.write(header)
                output.write(mask)
                output.write(maskCopy(payload, mask))
                output.flush()
            }
        }
    }

    /**
     * FIN is always set. For a 200-byte masked text frame the header is 0x81, 0xFE, 0x00, 0xC8.
     */
    private fun frameHeader(opcode: Int, len: Int, masked: Boolean): ByteArray {
        val bo = ByteArrayOutputStream()
        bo.write(0x80 or opcode)
        val maskBit = if (masked) 0x80 else 0x00
        when {
            len < 126 -> bo.write(maskBit or len)
            len < 0x10000 -> { bo.write(maskBit or 126); bo.write((len shr 8) and 0xFF); bo.write(len and 0xFF) }
            else -> { bo.write(maskBit or 127); for (i in 7 downTo 0) bo.write(((len.toLong() shr (i * 8)) and 0xFF).toInt()) }
        }
        return bo.toByteArray()
    }

    /**
     * XOR with the 4-byte key, cycling by index, so byte 5 uses mask[1]. Applying it twice
     * restores the input, so the same routine masks outgoing data and unmasks incoming data.
     */
    private fun maskCopy(payload: ByteArray, mask: ByteArray): ByteArray {
        val out = ByteArray(payload.size)
        for (i in payload.indices) out[i] = (payload[i].toInt() xor mask[i % 4].toInt()).toByte()
        return out
    }

    private fun closeFrame(): ByteArray {
        val code = byteArrayOf(3, 0xE8.toByte()) // 1000 normal
        val mask = ByteArray(4).also { SecureRandom().nextBytes(it) }
        // Client frames must be masked, so even the two-byte close code gets a fresh random key.
        return frameHeader(OP_CLOSE, code.size, true) + mask + maskCopy(code, mask)
    }

    /**
     * Big-endian: 0x03 0xE9 gives 1001. A payload shorter than 2 bytes yields 1005, meaning no
     * status code.
     */
    private fun closeCodeFrom(payload: ByteArray): Int =
        if (payload.size >= 2) ((payload[0].toInt() and 0xFF) shl 8) or (payload[1].toInt() and 0xFF) else 1005

    /** Заголовок ответа до CRLFCRLF. */
    private fun readHttpHead(): String {
        // During the handshake the socket timeout is swapped to the fixed handshake value, not
        // timeoutMs, and the previous value is restored in finally.
        val prevTimeout = socket?.soTimeout ?: READ_TIMEOUT_MS
        socket?.soTimeout = HANDSHAKE_TIMEOUT_MS
        try {
            val sb = StringBuilder()
            while (true) {
                // Reads one byte at a time so that no frame bytes after the blank line are
                // consumed. Each byte becomes one char.
                val b = input.read()
                if (b < 0) throw EOFException("closed during handshake")
                sb.append(b.toChar())
                // Stops at the first CRLFCRLF; an oversized header is rejected after 8192
                // characters.
                if (sb.length >= 4 && sb.regionMatches(sb.length - 4, "\r\n\r\n", 0, 4)) break
                if (sb.length > 8192) throw IOException("handshake header too large")
            }
            return sb.toString()
        } catch (e: SocketTimeoutException) {
            throw IOException("ws handshake: сервер не ответил за ${HANDSHAKE_TIMEOUT_MS / 1000} с", e)
        } finally {
            socket?.soTimeout = prevTimeout
        }
    }

    /**
     * Per RFC 6455: the Base64 of the SHA-1 of the key joined with the GUID.
     */
    private fun expectedAccept(key: String): String {
        val sha1 = MessageDigest.getInstance("SHA-1")
        val keyAndGuid = "$key$WEBSOCKET_GUID".toByteArray(Charsets.UTF_8)
        return Base64.getEncoder().encodeToString(sha1.digest(keyAndGuid))
    }

    private fun readPayloadAsString(): String = String(lastPayload, Charsets.UTF_8)

    private companion object {
        /** SO_TIMEOUT на уже открытом сокете. */
        const val READ_TIMEOUT_MS = 90_000
        const val OP_BINARY = 0x2
        const val OP_CLOSE = 0x8
        const val OP_CONT = 0x0
        const val OP_PING = 0x9
        const val OP_PONG = 0xA
        const val OP_TEXT = 0x1
        // 1 MiB, which is 1048576 bytes per frame.
        const val MAX_FRAME = 1 shl 20
        // The fixed GUID defined by RFC 6455 for computing Sec-WebSocket-Accept.
        const val WEBSOCKET_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11"
        const val HANDSHAKE_TIMEOUT_MS = 15_000
    }
}
