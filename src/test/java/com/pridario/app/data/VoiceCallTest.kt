/*
 * Connects two VoiceCall instances in one process, one caller and one callee. Each side's SDP and
 * ICE callbacks feed the other side through a JSON round trip like CallManager's frames. Both
 * sides must report connected within 10 seconds with no failure reasons.
 */
package com.pridario.app.data

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class VoiceCallTest {
    /** Как CallManager: кадр уходит строкой, а на той стороне из него берутся "sdp" или объект "ice". */
    private fun frame(type: String, key: String, value: Any?) =
        JSONObject(JSONObject().put("type", type).put(key, value).toString())

    @Test
    fun callerAndCalleeReachConnectedThroughTheirSignals() {
        val context = RuntimeEnvironment.getApplication()
        val failures = Collections.synchronizedList(mutableListOf<Any?>())
        val connected = listOf(CountDownLatch(1), CountDownLatch(1))
        val calls = arrayOfNulls<VoiceCall>(2)
        // Side 0 is the caller. Each callback hands its signal to calls[1 - side], the other side.
        fun call(side: Int) = VoiceCall(
            side == 0, null,
            { sdp -> calls[1 - side]!!.onRemoteDescription(frame(if (side == 0) "offer" else "answer", "sdp", sdp).optString("sdp")) },
            { ice -> calls[1 - side]!!.onRemoteIce(frame("ice", "ice", ice).optJSONObject("ice")!!) },
            { connected[side].countDown() },
            { reason -> failures.add(reason) },
            context, false
        )
        // Both calls are built before either starts, because their callbacks index into the array.
        calls[1] = call(1)
        calls[0] = call(0)
        try {
            calls[1]!!.start() // принимающий ждёт offer
            calls[0]!!.start()
            assertTrue(connected[0].await(10, TimeUnit.SECONDS))
            assertTrue(connected[1].await(10, TimeUnit.SECONDS))
            assertEquals(emptyList<Any?>(), failures)
        } finally {
            // Each call is released, then the shared factory, even when an assertion fails.
            calls.forEach { it?.release() }
            VoiceCall.Companion.releaseFactory()
        }
    }
}
