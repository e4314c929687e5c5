package com.pridario.app.data

import com.pridario.crypto.AesGcm
import com.pridario.crypto.Bytes
import com.pridario.crypto.Kdf
import com.pridario.crypto.MiniJson
import com.pridario.wire.Messenger
import org.json.JSONObject

/** E2E-шифрование полей signaling-фрейма.
 *
 *  Роутинговые поля (`type`, `call_id`, `to`) остаются открытыми, остальное
 *  уезжает AES-GCM'ом под ключом пары в поле `enc`. `from` в `enc` не кладётся.
 *  [securityCode] — код сверки: 6 групп по 4 цифры, которые собеседники
 *  сравнивают глазами. */
object FrameCrypto {
  private const val AAD = "pridario-call-v1"
  /** НЕ кладём в `enc`. */
  private val ROUTING_KEYS = setOf("type", "call_id", "to", "from")

  /** Ключ пары по UID собеседника (HKDF от общего секрета, 32 байта), у обоих собеседников один.
   *  null — общего секрета нет или его не удалось получить. */
  fun deriveKey(messenger: Messenger, peerUid: String): ByteArray? = try {
    messenger.sharedSecretFor(peerUid)?.let {
      Kdf.hkdf(it, AAD.toByteArray(Charsets.UTF_8), ByteArray(0), 32)
    }
  } catch (_: Exception) { null }  // любая ошибка — ключа нет

  fun open(key: ByteArray, blob: String): String? = try {
    String(AesGcm.open(key, Bytes.fromB64(blob), AAD.toByteArray(Charsets.UTF_8)), Charsets.UTF_8)
  } catch (_: Exception) { null }

  /** org.json: входящий фрейм → тот же фрейм с полями расшифрованного `enc` поверх.
   *  Фрейм без `enc` или с нерасшифровываемым `enc` возвращается как есть;
   *  расшифровка, не являющаяся JSON-объектом, бросает исключение. */
  fun openFrame(key: ByteArray, frame: JSONObject): JSONObject {
    val enc = frame.optString("enc")
    if (enc.isEmpty()) return frame
    val plain = open(key, enc) ?: return frame
    val inner = JSONObject(plain)
    val merged = JSONObject(frame.toString())
    for (k in inner.keys()) merged.put(k, inner.get(k))
    return merged
  }

  /** Как [openFrame], но при неудачной расшифровке или не-JSON содержимом
   *  возвращает null. Фрейм без `enc` возвращается как есть. */
  fun openFrameOrNull(key: ByteArray, frame: JSONObject): JSONObject? {
    val enc = frame.optString("enc")
    if (enc.isEmpty()) return frame
    val plain = open(key, enc) ?: return null
    val inner: JSONObject
    try { inner = JSONObject(plain) } catch (_: Exception) { return null }
    val merged = JSONObject(frame.toString())
    for (k in inner.keys()) merged.put(k, inner.get(k))
    return merged
  }

  /** Map-вариант [openFrame]: нет `enc`, расшифровка или разбор не удались —
   *  фрейм возвращается как есть. */
  fun openMap(key: ByteArray, frame: Map<String, Any?>): Map<String, Any?> {
    val enc = frame["enc"] as? String ?: return frame
    val plain = open(key, enc) ?: return frame
    val inner = try { MiniJson.parseObject(plain) } catch (_: Exception) { return frame }
    return frame + inner
  }

  fun seal(key: ByteArray, plaintext: String): String =
    Bytes.toB64(AesGcm.seal(key, plaintext.toByteArray(Charsets.UTF_8), AAD.toByteArray(Charsets.UTF_8)))

  /** Шифрует все поля фрейма, кроме роутинговых; открытыми остаются `type`,
   *  а также `call_id` и `to`, если они есть. */
  fun sealFrame(key: ByteArray, frame: JSONObject): JSONObject {
    val rest = JSONObject()
    for (k in frame.keys()) if (k !in ROUTING_KEYS) rest.put(k, frame.get(k))
    val out = JSONObject()
    out.put("type", frame.optString("type"))
    if (frame.has("call_id")) out.put("call_id", frame.getString("call_id"))
    if (frame.has("to")) out.put("to", frame.getString("to"))
    out.put("enc", seal(key, rest.toString()))
    return out
  }

  /** Map-вариант [sealFrame]. */
  fun sealMap(key: ByteArray, frame: Map<String, Any?>): Map<String, Any?> {
    val rest = LinkedHashMap<String, Any?>()
    for ((k, v) in frame) if (k !in ROUTING_KEYS) rest[k] = v
    val out = LinkedHashMap<String, Any?>()
    out["type"] = frame["type"] ?: ""
    (frame["call_id"] as? String)?.let { out["call_id"] = it }
    (frame["to"] as? String)?.let { out["to"] = it }
    out["enc"] = seal(key, MiniJson.write(rest))
    return out
  }

  /** 6 блоков по 4 цифры из HKDF(ключ → 24 байта) над отсортированной парой
   *  UID `"меньший|больший"`, так что у обоих собеседников код одинаков. */
  fun securityCode(key: ByteArray, myUid: String, peerUid: String): String {
    val lower = if (myUid < peerUid) myUid else peerUid
    val higher = if (myUid < peerUid) peerUid else myUid
    val raw = Kdf.hkdf(key, "pridario-call-code".toByteArray(Charsets.UTF_8), "$lower|$higher".toByteArray(Charsets.UTF_8), 24)
    val groups = (0 until 6).map { i ->
      val w = ((raw[i * 4].toInt() and 0xff) shl 8) or (raw[i * 4 + 1].toInt() and 0xff)
      (w % 10000).toString().padStart(4, '0')
    }
    return groups.joinToString(" ")
  }
}
