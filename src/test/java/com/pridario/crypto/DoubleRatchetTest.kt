package com.pridario.crypto

import com.pridario.app.data.SessionCodec
import org.junit.Assert.assertEquals
import org.junit.Test

class DoubleRatchetTest {
    /** Both directions on one session: each reply is a ratchet step, late messages of an older chain still open, and
     *  the two sides hold the same root key (the call key's secret) once a reply has arrived. */
    @Test fun pingPongWithLateMessagesSurvivesSessionCodec() {
        val sk = Bytes.random(32)
        val bSpk = Curve.generatePrivate()
        var a = DoubleRatchet.initSender(sk, "s", "b", 1, Bytes.random(32), Curve.publicFromPrivate(bSpk), Curve.generatePrivate())
        var b = DoubleRatchet.initReceiver(sk, "s", "a", 1, Bytes.random(32), bSpk, Curve.publicFromPrivate(bSpk), Curve.generatePrivate())
        fun enc(s: SessionState, t: String) = DoubleRatchet.encrypt(s, t.toByteArray()).let { (n, m) -> n to Envelope(m) }

        val (a1, x1) = enc(a, "a1"); val (a2, x2) = enc(a1, "a2"); a = a2
        b = x1.open(b, "a1")
        val (b1, y1) = enc(b, "b1"); b = b1
        a = y1.open(a, "b1")
        assertEquals(b.rootKey, a.rootKey)
        val (a3, x3) = enc(a, "a3"); a = a3
        b = x3.open(b, "a3")
        assertEquals(a.rootKey, b.rootKey)
        b = SessionCodec.decodeAll(SessionCodec.encodeAll(mapOf("s" to b))).getValue("s")
        assertEquals(1, b.skipped.size)
        b = x2.open(b, "a2")   // from A's chain before B's reply: its key was kept at the ratchet step
        assertEquals(0, b.skipped.size)
    }

    private class Envelope(val m: Pair<DoubleRatchet.Header, ByteArray>) {
        fun open(s: SessionState, expect: String): SessionState {
            val h = DoubleRatchet.decodeHeader(DoubleRatchet.encodeHeader(m.first))
            val (next, plain) = DoubleRatchet.decrypt(s, h, m.second)
            assertEquals(expect, String(plain))
            return next
        }
    }
}
