/*
 * Checks that a text message split across two WebSocket frames inside one UTF-8 character reaches
 * the listener whole. A server thread on a free loopback port skips the upgrade request's lines,
 * answers 101 and writes both fragments and a close frame by hand. The test thread connects, runs
 * the read loop and collects each onText.
 */
package com.pridario.wire.transport

import org.junit.Assert.assertEquals
import org.junit.Test
import java.net.InetAddress
import java.net.ServerSocket
import kotlin.concurrent.thread

class WebSocketClientTest {
    /** A server may split a text message into fragments anywhere, even inside a character. */
    @Test fun aCharacterSplitAcrossFragmentsArrivesWhole() {
        ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { server ->
            thread(isDaemon = true) {
                server.accept().use { s ->
                    val request = s.getInputStream().bufferedReader()
                    while (request.readLine().orEmpty().isNotEmpty()) Unit
                    val text = "жук".toByteArray()
                    s.getOutputStream().apply {
                        write("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n\r\n".toByteArray())
                        write(byteArrayOf(0x01, 1) + text.copyOfRange(0, 1))   // text, more to come: half of "ж"
                        // 0x80 marks a final continuation frame, and its length byte covers the
                        // other 5 of the 6 UTF-8 bytes of "жук". The text is whole only once both
                        // frames are joined.
                        write(byteArrayOf(0x80.toByte(), (text.size - 1).toByte()) + text.copyOfRange(1, text.size))
                        write(byteArrayOf(0x88.toByte(), 0))   // close
                        flush()
                    }
                    Thread.sleep(500)
                }
            }
            val got = mutableListOf<String>()
            val ws = WebSocketClient("ws://127.0.0.1:${server.localPort}/v1/ws")
            ws.connect(object : WebSocketClient.Listener {})
            ws.readLoop(object : WebSocketClient.Listener { override fun onText(text: String) { got.add(text) } })
            assertEquals(listOf("жук"), got)
        }
    }
}
