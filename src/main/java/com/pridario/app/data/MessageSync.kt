/*
 * Pulls encrypted envelopes from the server page by page, decrypts each through the messenger and
 * applies it to the message store. drainResult requests pages starting from the cursor kept in
 * SecureStore and hands every envelope to handleEnvelope. handleEnvelope drops read and typing
 * signals, applies clear, delete and edit to existing rows, and inserts everything else as an
 * incoming message. The cursor is saved only after a whole page has been handled, and the loop
 * stops once the server returns the same cursor again. drain is a thin wrapper that drops the 401
 * flag.
 */
package com.pridario.app.data

import android.util.Log
import com.pridario.crypto.MiniJson
import com.pridario.wire.ApiException
import com.pridario.wire.Messenger
import com.pridario.wire.PridarioClient

/**
 * Дренирует очередь шифротекста с сервера, расшифровывает и сохраняет как
 * сообщения. Курсор двигаем в SecureStore только после обработки батча.
 */
object MessageSync {

    private const val TAG = "PridarioSync"

    /** Одно входящее сообщение, сохранённое при дренировании. */
    data class Incoming(
        val conv: String,
        val kind: String,
        val body: String,
        val attach: String?, // JSON вложения для file/image/video/voice, иначе null
        val senderUid: String,
        val seq: Long,
    )

    /** Итог дренирования. [unauthorized] = сессия недействительна (401). */
    data class Result(val messages: List<Incoming>, val unauthorized: Boolean)

    /**
     * Дренирует очередь. Возвращает список сообщений + признак 401.
     * При 401 дренирование ПРЕРЫВАЕТСЯ.
     */
    fun drain(
        api: PridarioClient,
        messenger: Messenger,
        db: MessageStore,
        store: SecureStore,
        onMessage: ((Incoming) -> Unit)? = null,
    ): List<Incoming> = drainResult(api, messenger, db, store, onMessage).messages

    /**
     * Messages from pages already handled are always returned, even when a later request fails;
     * only a 401 sets unauthorized, and every other failure or reaching the 50-page limit returns
     * false.
     */
    fun drainResult(
        api: PridarioClient,
        messenger: Messenger,
        db: MessageStore,
        store: SecureStore,
        onMessage: ((Incoming) -> Unit)? = null,
    ): Result {
        val out = mutableListOf<Incoming>()
        var cursor = store.cursor()
        // Лимит итераций — страховка от бесконечного цикла по битой очереди.
        repeat(50) {
            val (items, next) = try {
                api.sync(cursor)
            } catch (e: ApiException) {
                if (e.status == 401) {
                    Log.w(TAG, "sync: сессия недействительна (401)")
                    // Cursors for earlier pages are already saved, so the next drain resumes after
                    // them.
                    return Result(out, true)
                }
                Log.w(TAG, "sync failed: ${e.message}")
                return Result(out, false)
            } catch (e: Exception) {
                Log.w(TAG, "sync failed: ${e.message}")
                return Result(out, false)
            }
            for (env in items) {
                // Один битый конверт не должен сжечь весь батч.
                val inc = try {
                    handleEnvelope(messenger, db, env)
                } catch (e: Exception) {
                    Log.w(TAG, "cannot decrypt: ${e.message}")
                    null
                } ?: continue
                out.add(inc)
                onMessage?.invoke(inc)
            }
            // Курсор — только после обработки батча.
            if (next != cursor) {
                // Example: a request with cursor "a" returns next "b", so "b" is saved and
                // requested; if that request also returns "b", the queue counts as drained.
                store.setCursor(next)
                cursor = next
            } else {
                return Result(out, false)
            }
        }
        return Result(out, false)
    }

    /**
     * Returns null for signals and for delete or edit without a positive target seq; throws on
     * decrypt or JSON errors, which drainResult catches per envelope.
     */
    fun handleEnvelope(
        messenger: Messenger,
        db: MessageStore,
        env: Map<String, Any?>,
    ): Incoming? {
        val content = MiniJson.str(env, "content")
        val conv = MiniJson.str(env, "conv")
        val seq = MiniJson.numOr(env, "seq", 0L)
        val sender = MiniJson.str(env, "sender")
        // Запоминаем маппинг uid→login отправителя.
        val senderLogin = MiniJson.str(env, "sender_login")
        if (senderLogin.isNotEmpty()) db.rememberLogin(sender, senderLogin)
        // The third element of the decrypt result is the plaintext bytes; an exception here stops
        // handling before any key is remembered.
        val plain = messenger.decryptEnvelope(content, sender).third
        // Запоминаем публичный ключ отправителя (поле ik) только из расшифрованного конверта, ошибки игнорируем.
        runCatching {
            val ik = MiniJson.str(MiniJson.parseObject(content), "ik")
            if (sender.isNotEmpty() && ik.isNotEmpty()) db.rememberPeerKey(sender, ik)
        }
        val inner = MiniJson.parseObject(String(plain, Charsets.UTF_8))
        val ty = inner["ty"] as? String ?: "text"
        val body = inner["body"] as? String ?: ""
        when (ty) {
            // read/typing — служебные сигналы, в чат не сохраняются.
            "read", "typing" -> return null
            "clear" -> {
                db.clearChat(conv)
                // Seq is 0 because a clear affects the whole conversation, not one message.
                return Incoming(conv, "clear", "", null, sender, 0)
            }
            "delete", "edit" -> {
                // Here seq comes from the decrypted payload and names the target message, not this
                // envelope.
                val targetSeq = MiniJson.numOr(inner, "seq", 0L)
                if (targetSeq > 0) {
                    if (ty == "delete") {
                        db.markDeleted(conv, targetSeq)
                        return Incoming(conv, "delete", "", null, sender, targetSeq)
                    }
                    // The edit time is the local receive time, not a sender timestamp.
                    db.markEdited(conv, targetSeq, body, System.currentTimeMillis())
                    return Incoming(conv, "edit", body, null, sender, targetSeq)
                }
                return null
            }
        }
        // The whole decrypted payload is re-serialized as the attachment, including ty and body.
        val attach = when (ty) {
            "file", "image", "video", "voice" -> MiniJson.write(inner)
            else -> null
        }
        // Самоуничтожение: expires_at сервера приоритетен, иначе считаем по ttl
        // из конверта.
        val ttl = MiniJson.numOr(inner, "ttl", 0L)
        val now = System.currentTimeMillis()
        // Example: no expires_at and ttl 30 gives now + 30000 ms; a missing or zero server value
        // falls back to ttl, and neither gives 0.
        val expiresAt = MiniJson.numOr(env, "expires_at", 0L).let { serverExp ->
            if (serverExp > 0) serverExp else if (ttl > 0) now + ttl * 1000 else 0L
        }
        val reply = MiniJson.numOr(inner, "reply_to", 0L)
        // Stored as not outgoing with status "delivered"; createdAt is the local receive time.
        db.insertMessage(conv, seq, sender, false, body, ty, attach, now, "delivered", expiresAt, reply)
        return Incoming(conv, ty, body, attach, sender, seq)
    }
}
