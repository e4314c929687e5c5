/*
 * Converts the map of ratchet session states to a versioned JSON document through MiniJson, and
 * back again. encodeAll writes each state as an object with short keys under "sessions", next to
 * "v" set to 1. decodeAll reads the same keys to rebuild SessionState objects, so the two key
 * lists must change together.
 */
package com.pridario.app.data

import com.pridario.crypto.MiniJson
import com.pridario.crypto.SessionState
import com.pridario.crypto.SkippedKey

/** Сериализация ratchet-сессий в JSON и обратно. */
object SessionCodec {

    fun encodeAll(all: Map<String, SessionState>): String {
        // Only the map's values are written; the keys are dropped and decodeAll rebuilds them from
        // sessionId. Int counters are widened to Long and narrowed back with toInt when decoded.
        val list = all.values.map { s ->
            mapOf(
                "sid" to s.sessionId,
                "peer" to s.peerUid,
                "pdev" to s.peerDevice,
                "pik" to s.peerIdentityKey,
                "lik_priv" to s.localIdentityPriv,
                "dh_priv" to s.dhSelfPriv,
                "dh_pub" to s.dhSelfPub,
                "dh_peer" to s.dhPeerPub,
                "root" to s.rootKey,
                "send" to s.sendChain,
                "recv" to s.recvChain,
                "sc" to s.sendCount.toLong(),
                "rc" to s.recvCount.toLong(),
                "psc" to s.prevSendCount.toLong(),
                "init" to s.isInitiator,
                "created" to s.createdAt,
                "pend_eph" to s.pendingEphemeral,
                "pend_otk" to s.pendingOneTimeKeyId,
                "skipped" to s.skipped.map { k ->
                    mapOf("dh" to k.dhPub, "n" to k.n.toLong(), "k" to k.key)
                }
            )
        }
        return MiniJson.write(mapOf("v" to 1L, "sessions" to list))
    }

    fun decodeAll(json: String): Map<String, SessionState> {
        val root = MiniJson.parseObject(json)
        // A missing or non-list "sessions" gives an empty map, and "v" is not read.
        val arr = root["sessions"] as? List<*> ?: emptyList<Any>()
        val out = LinkedHashMap<String, SessionState>()
        for (el in arr) {
            // An element that is not an object throws ClassCastException, which ends the whole
            // decode.
            @Suppress("UNCHECKED_CAST") val o = el as Map<String, Any?>
            val skipped = ((o["skipped"] as? List<*>) ?: emptyList<Any>()).map { e ->
                @Suppress("UNCHECKED_CAST") val k = e as Map<String, Any?>
                // Each skipped key is rebuilt from its "dh", "n" and "k" entries.
                SkippedKey(MiniJson.str(k, "dh"), MiniJson.num(k, "n").toInt(), MiniJson.str(k, "k"))
            }
            // A missing or non-boolean init becomes false and a non-string pend_eph becomes null;
            // all other fields go through MiniJson.str and num.
            val s = SessionState(
                sessionId = MiniJson.str(o, "sid"),
                peerUid = MiniJson.str(o, "peer"),
                peerDevice = MiniJson.num(o, "pdev"),
                peerIdentityKey = MiniJson.str(o, "pik"),
                localIdentityPriv = MiniJson.str(o, "lik_priv"),
                dhSelfPriv = MiniJson.str(o, "dh_priv"),
                dhSelfPub = MiniJson.str(o, "dh_pub"),
                dhPeerPub = MiniJson.str(o, "dh_peer"),
                rootKey = MiniJson.str(o, "root"),
                sendChain = MiniJson.str(o, "send"),
                recvChain = MiniJson.str(o, "recv"),
                sendCount = MiniJson.num(o, "sc").toInt(),
                recvCount = MiniJson.num(o, "rc").toInt(),
                prevSendCount = MiniJson.num(o, "psc").toInt(),
                skipped = skipped,
                createdAt = MiniJson.num(o, "created"),
                isInitiator = (o["init"] as? Boolean) ?: false,
                pendingEphemeral = o["pend_eph"] as? String,
                pendingOneTimeKeyId = MiniJson.num(o, "pend_otk")
            )
            // With a duplicate sessionId, the later entry replaces the earlier one but keeps the
            // first insertion position.
            out[s.sessionId] = s
        }
        return out
    }
}
