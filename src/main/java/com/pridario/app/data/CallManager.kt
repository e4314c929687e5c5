package com.pridario.app.data

import com.pridario.wire.PridarioClient
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.json.JSONObject
import java.util.UUID

/**
 * Управляет жизненным циклом звонка. Сигналинг:
 * invite/accept/offer/answer/ice/decline/cancel/hangup.
 */
class CallManager internal constructor() {

    private val _call = MutableStateFlow(CallInfo())
    val call: StateFlow<CallInfo> = _call.asStateFlow()

    /** Входящий звонок, который ещё звонит (null, если такого нет). */
    private val _incoming = MutableStateFlow<CallInfo?>(null)
    val incoming: StateFlow<CallInfo?> = _incoming.asStateFlow()
    private var ringStartedAt: Long = 0L
    private val _ringTick = MutableStateFlow(0)            // растёт на каждый входящий invite
    val ringTick: StateFlow<Int> = _ringTick.asStateFlow()

    /** Ключ сквозного шифрования сигналинга звонка. */
    private var callKey: ByteArray? = null
    @Volatile private var relayFlag: Boolean = false

    private var signal: MessageSender? = null
    private val outbox = ArrayDeque<String>()
    private val plainTypes = setOf("hangup", "cancel", "decline", "accept", "ping")

    private var isCaller = false
    private var inviteSentAt = 0L
    private var inviteRepeats = 0

    /** Таймаут исходящего дозвона, мс. */
    var dialTimeoutMs: Long = 45_000
    /** Таймаут соединения (RTC), мс — с момента accept. */
    var connectTimeoutMs: Long = 30_000

    /** Начать локальный WebRTC-поток (true — мы звонящий и инициируем offer). */
    var onStartRtc: ((Boolean) -> Unit)? = null
    /** Запросить ключ звонка по uid собеседника. */
    var onIncomingKeyRequired: ((String) -> ByteArray?)? = null
    /** SDP offer/answer от собеседника. */
    var onRemoteSdp: ((String) -> Unit)? = null
    /** ICE-candidate от собеседника. */
    var onRemoteIce: ((JSONObject) -> Unit)? = null
    /** Звонок завершён: (info, talkedSec, wasOutgoing, missed). */
    var onFinished: ((CallInfo, Long, Boolean, Boolean) -> Unit)? = null
    /** Управление микрофоном в рантайме (true = выключить). */
    var onMicMute: ((Boolean) -> Unit)? = null
    /** Собственный uid — для вывода security code. */
    private var selfUid: String = ""
    /** Собственный логин, уходит в invite. */
    @Volatile private var selfLogin: String = ""
    /** Известные логины по uid. */
    @Volatile private var knownLogins: Map<String, String> = emptyMap()

    fun setSelfUid(uid: String) {
        selfUid = uid
    }

    fun setSelfLogin(login: String) {
        selfLogin = login
    }

    fun setKnownLogins(map: Map<String, String>) {
        knownLogins = map
    }

    fun bind(
        onStartRtc: ((Boolean) -> Unit)? = null,
        onIncomingKeyRequired: ((String) -> ByteArray?)? = null,
        onRemoteSdp: ((String) -> Unit)? = null,
        onRemoteIce: ((JSONObject) -> Unit)? = null,
        onFinished: ((CallInfo, Long, Boolean, Boolean) -> Unit)? = null,
        onMicMute: ((Boolean) -> Unit)? = null
    ) {
        this.onStartRtc = onStartRtc
        this.onIncomingKeyRequired = onIncomingKeyRequired
        this.onRemoteSdp = onRemoteSdp
        this.onRemoteIce = onRemoteIce
        this.onFinished = onFinished
        this.onMicMute = onMicMute
    }

    fun unbind() {
        onStartRtc = null
        onIncomingKeyRequired = null
        onRemoteSdp = null
        onRemoteIce = null
        onFinished = null
        onMicMute = null
    }

    /** TURN-доступ для медиа. */
    private var pendingTurn: TurnCredentials? = null

    fun setTurn(turn: TurnCredentials?) {
        pendingTurn = turn
    }

    fun turn(): TurnCredentials? = pendingTurn

    /**
     * Шифрует кадр, если ключ есть и тип не из plainTypes; без канала кладёт в очередь (до 64).
     */
    private fun sendJson(o: JSONObject) {
        val key = callKey
        val type = o.optString("type")
        val out = if (key != null && !plainTypes.contains(type)) FrameCrypto.sealFrame(key, o) else o
        val text = out.toString()
        val s = signal
        if (s == null || !s.send(text)) {
            if (outbox.size < 64) outbox.addLast(text)
        }
    }

    fun attachTransport(transport: MessageSender) {
        signal = transport
        flushOutbox()
    }

    fun detach() {
        signal = null
    }

    /** Задать ключ звонка и пересчитать security code текущего и входящего звонка. */
    fun setCallKey(key: ByteArray?) {
        callKey = key
        val peer = call.value.peerUid.ifBlank { _incoming.value?.peerUid ?: "" }
        val code = if (key != null && peer.isNotEmpty() && selfUid.isNotEmpty())
            FrameCrypto.securityCode(key, selfUid, peer) else ""
        if (_call.value.state != CallState.Idle) {
            _call.value = _call.value.copy(encrypted = key != null, securityCode = code)
        }
        _incoming.value?.let { row ->
            _incoming.value = row.copy(encrypted = key != null, securityCode = code)
        }
    }

    /** Режим «только через реле»: отмечается в текущем и входящем звонке. */
    fun setRelayOnly(relay: Boolean) {
        relayFlag = relay
        if (_call.value.state != CallState.Idle) {
            _call.value = _call.value.copy(relayOnly = relay)
        }
        _incoming.value?.let { _incoming.value = it.copy(relayOnly = relay) }
    }

    /** Завершить звонок, отвязать канал и сбросить очередь и состояние. */
    fun release() {
        hangup()
        signal = null
        outbox.clear()
        _call.value = CallInfo()
    }

    /** Завершить звонок с причиной ошибки. */
    fun failWith(reason: String) {
        end(reason)
    }

    /** Прогресс медиа: пора перейти в ACTIVE (таймер идёт). */
    fun markConnected() {
        val c = _call.value
        if (c.state != CallState.Active && c.state != CallState.Ended) {
            _call.value = c.copy(state = CallState.Active,
                since = if (c.since > 0L) c.since else System.currentTimeMillis())
        }
    }

    /** Пометить security code как сверенный. */
    fun markCodeVerified() {
        if (_call.value.state != CallState.Idle) {
            _call.value = _call.value.copy(codeVerified = true)
        }
    }

    /**
     * Позвонить: перейти в DIALING и послать invite; до ответа invite повторяется из tick().
     */
    fun startCall(peerLogin: String, peerUid: String, video: Boolean = false): Boolean {
        if (call.value.isInCall || peerUid.isBlank()) return false
        isCaller = true
        outbox.clear()
        val id = UUID.randomUUID().toString()
        _call.value = CallInfo(
            state = CallState.Dialing, callId = id,
            peerUid = peerUid, peerLogin = peerLogin.trim(),
            video = video,
            since = System.currentTimeMillis(),
            encrypted = callKey != null,
            relayOnly = relayFlag,
            securityCode = securityCodeFor(peerUid)
        )
        inviteSentAt = System.currentTimeMillis()
        inviteRepeats = 0
        sendInvite()
        return true
    }

    /** Взять трубку по входящему. */
    fun acceptIncoming() {
        val inc = _incoming.value ?: return
        _incoming.value = null
        ringStartedAt = 0L
        isCaller = false
        _call.value = inc.copy(state = CallState.Connecting, since = System.currentTimeMillis())
        sendJson(JSONObject().apply {
            put("type", "accept"); put("call_id", inc.callId); put("to", inc.peerUid)
        })
        onStartRtc?.invoke(false)
    }

    /** Отклонить по входящему. */
    fun declineIncoming() {
        val inc = _incoming.value ?: return
        _incoming.value = null
        ringStartedAt = 0L
        sendJson(JSONObject().apply {
            put("type", "decline"); put("call_id", inc.callId)
            put("to", inc.peerUid); put("reason", "declined")
        })
    }

    /** Завершить активный/идущий звонок. */
    fun hangup() {
        val c = call.value
        if (c.isInCall) {
            sendJson(JSONObject().apply { put("type", "hangup"); put("call_id", c.callId); put("to", c.peerUid) })
        }
        end("Звонок завершён")
    }

    // ── решения по сигнал-событиям (входящие сообщения) ───────────────────────

    /** Канал открылся: донести отложенное и синхронизироваться с собеседником. */
    fun onSignalOpen() {
        flushOutbox()
        if (call.value.isInCall) {
            if (isCaller && call.value.state == CallState.Dialing) sendInvite() else ping()
        }
    }

    fun onSignalClosed() {
        // Ничего не рвём мгновенно: медиа/таймауты сами решат завершение.
    }

    /** Разобрать входящий сигналинг-фрейм от собеседника. */
    fun onSignalText(text: String) {
        var m = try { JSONObject(text) } catch (e: Exception) { return }
        if (m.optString("type") == "pong") return

        // Зашифрованный кадр: открываем ключом звонка.
        if (m.optString("enc").isNotEmpty()) {
            val frameType = m.optString("type")
            // Для invite ключа ещё может не быть — запросить по отправителю.
            if (callKey == null && frameType == "invite") {
                val fromUid = m.optString("from")
                if (fromUid.isNotEmpty()) callKey = onIncomingKeyRequired?.invoke(fromUid)
            }
            val key = callKey
            val plain = if (key != null) FrameCrypto.openFrameOrNull(key, m) else null
            if (plain == null) {
                // Нераскрытый invite всё равно принимаем; enc в нём остаётся меткой, что ключ не подошёл.
                if (frameType != "invite") return
            } else m = plain.apply { remove("enc") }
        }
        val type = m.optString("type")
        when (type) {
            "invite" -> onInvite(m)
            "accept" -> onAccept(m)
            "offer" -> onRemoteSdp?.invoke(m.optString("sdp"))
            "answer" -> onRemoteSdp?.invoke(m.optString("sdp"))
            "ice" -> m.optJSONObject("ice")?.let { onRemoteIce?.invoke(it) }
            "decline" -> end(if (isCaller) "Отклонён" else "Вы отклонили звонок")
            "cancel" -> end("Отменён")
            "hangup" -> end("Собеседник завершил звонок")
            "unreachable" -> end("Абонент не в сети")
            "error" -> end("Ошибка звонка: ${m.optString("reason")}")
        }
    }

    /** Периодическая проверка таймаутов. */
    fun tick(now: Long = System.currentTimeMillis()) {
        val cur = _incoming.value ?: call.value
        when (cur.state) {
            CallState.Dialing -> {
                resendInviteIfNeeded(now)
                if (now - cur.since > dialTimeoutMs) end("Не отвечает")
            }
            CallState.Connecting -> {
                val started = if (cur.since > 0L) cur.since else now
                if (now - started > connectTimeoutMs) end("Не удалось соединиться")
            }
            CallState.Ringing -> if (ringStartedAt > 0 && now - ringStartedAt > 60_000) {
                // неотвеченный: шлём звонящему cancel("no_answer") и гасим локально
                val inc = _incoming.value
                if (inc != null) sendJson(JSONObject().apply {
                    put("type", "cancel"); put("call_id", inc.callId)
                    put("to", inc.peerUid); put("reason", "no_answer")
                })
                end("Пропущенный звонок")
            }
            else -> {}
        }
    }

    // ── тумблеры ──────────────────────────────────────────────────────────────

    fun toggleMute() {
        val c = call.value
        val nowMuted = !c.muted
        onMicMute?.invoke(nowMuted)
        _call.value = c.copy(muted = nowMuted)
    }

    fun toggleSpeaker() {
        val c = call.value
        _call.value = c.copy(speaker = !c.speaker)
    }

    fun reset() {
        if (call.value.state == CallState.Ended) _call.value = CallInfo()
    }

    // ── отправка ──────────────────────────────────────────────────────────────

    private fun sendInvite() {
        val c = call.value
        val o = JSONObject().apply {
            put("type", "invite"); put("call_id", c.callId)
            put("to", c.peerUid); put("video", c.video)
            // логин для шапки у собеседника
            if (selfLogin.isNotBlank()) put("from_login", selfLogin)
        }
        val text = o.toString()
        val sent = signal?.send(text) == true
        if (!sent && outbox.size < 64) outbox.addLast(text)
    }

    /** Отправить локальный SDP: offer от звонящего, answer от принявшего. */
    fun sendLocalDescription(sdp: String) {
        val c = call.value
        if (c.callId.isEmpty()) return
        sendJson(JSONObject().apply {
            put("type", if (isCaller) "offer" else "answer")
            put("call_id", c.callId); put("to", c.peerUid); put("sdp", sdp)
        })
    }

    /** Отправить локальный ICE-кандидат; без адресата — собеседнику звонка. */
    fun sendLocalIce(cand: JSONObject, peerUid: String) {
        val c = call.value
        if (c.callId.isEmpty()) return
        sendJson(JSONObject().apply {
            put("type", "ice"); put("call_id", c.callId)
            put("to", peerUid.ifBlank { c.peerUid }); put("ice", cand)
        })
    }

    private fun securityCodeFor(peerUid: String): String {
        val k = callKey ?: return ""
        return FrameCrypto.securityCode(k, selfUid, peerUid)
    }

    private fun onInvite(m: JSONObject) {
        if (call.value.isInCall) {
            // повтор invite того звонка, что уже принят, — не новый звонок
            if (m.optString("call_id") == call.value.callId) return
            sendJson(JSONObject().apply {
                put("type", "decline"); put("call_id", m.optString("call_id"))
                put("to", m.optString("from")); put("reason", "busy")
            }); return
        }
        val fromUid = m.optString("from")
        // ключа ещё нет — запросить по отправителю
        if (callKey == null) callKey = onIncomingKeyRequired?.invoke(fromUid)
        val e2eReady = callKey != null && m.optString("enc").isEmpty()
        val incoming = CallInfo(
            state = CallState.Ringing,
            callId = m.optString("call_id"),
            peerUid = fromUid,
            peerLogin = loginFor(fromUid, m.optString("from_login", "")),
            video = m.optBoolean("video", false),
            encrypted = e2eReady,
            relayOnly = relayFlag,
            securityCode = if (e2eReady) securityCodeFor(fromUid) else ""
        )
        ringStartedAt = System.currentTimeMillis()
        _incoming.value = incoming
        _ringTick.value += 1
    }

    /** Собеседник принял: переходим к соединению и поднимаем медиа как звонящий. */
    private fun onAccept(m: JSONObject) {
        val c = call.value
        if (c.state == CallState.Dialing) {
            _call.value = c.copy(state = CallState.Connecting, peerUid = c.peerUid.ifBlank { m.optString("from") },
                since = System.currentTimeMillis())
            onStartRtc?.invoke(true)
        }
    }

    /** Пинг собеседнику по текущему звонку. */
    private fun ping() {
        val c = call.value
        sendJson(JSONObject().apply { put("type", "ping"); put("call_id", c.callId) })
    }

    /** Пока идёт дозвон — повторяем invite не чаще раза в 4 с, не больше 5 раз. */
    private fun resendInviteIfNeeded(now: Long) {
        if (call.value.state != CallState.Dialing) return
        val sent = inviteSentAt
        if (sent == 0L || inviteRepeats >= 5) return
        if (now - sent >= 4_000) { inviteSentAt = now; inviteRepeats++; sendInvite() }
    }

    /** Завершить звонок с причиной (local-only, без сигнального bye). */
    private fun end(reason: String) {
        // неотвеченный входящий завершается как звонок
        val cur = call.value.takeIf { it.isInCall } ?: _incoming.value ?: return
        _incoming.value = null; ringStartedAt = 0L
        outbox.clear()
        // оборвали до соединения, не поговорив, — это «Нет ответа», а не обычное завершение
        val uiReason = if ((cur.state == CallState.Dialing || cur.state == CallState.Connecting)
            && talkedSec(cur) <= 0L && reason == "Звонок завершён") "Нет ответа" else reason
        val talk = talkedSec(cur)
        _call.value = cur.copy(state = CallState.Ended, talkedSec = talk, note = uiReason)
        runCatching {
            // без разговора и не на исходящем дозвоне — это пропущенный
            val missed = talk <= 0 && cur.state != CallState.Dialing
            onFinished?.invoke(cur, talk, isCaller, missed)
        }
    }

    private fun flushOutbox() {
        while (outbox.isNotEmpty()) {
            val s = outbox.removeFirst()
            if (signal?.send(s) != true) { outbox.addFirst(s); break }
        }
    }

    private fun talkedSec(c: CallInfo): Long {
        if (c.talkedSec > 0) return c.talkedSec
        // дозвон — ещё не разговор: считаются соединение и разговор
        return c.durationSec()
    }

    /** Логин собеседника. Источники по порядку: логин из сигнала, известные логины,
     * название чата в локальной БД, сервер. Пусто, если ничего не нашлось. */
    private fun loginFor(uid: String, signalLogin: String): String {
        fun clean(value: String?): String? {
            val trimmed = value?.trim().orEmpty()
            return trimmed.takeIf { it.isNotEmpty() && it != uid } // uid != login
        }
        clean(signalLogin)?.let { return it }
        knownLogins[uid]?.takeIf { it.isNotBlank() }?.let { return it }
        titleFromDb(uid)?.let { return it }
        titleFromServer(uid)?.let { return it }
        return ""
    }

    /** Название чата с собеседником из локальной БД; null при пустом или ошибке. */
    private fun titleFromDb(uid: String): String? =
        runCatching {
            chatDb?.chatTitleForPeer(uid)?.takeIf { it.isNotBlank() }
        }.getOrNull()

    /** Логин с сервера; найденный запоминается в knownLogins. */
    private fun titleFromServer(uid: String): String? =
        runCatching {
            clientApi?.lookupLogin(uid)?.takeIf { it.isNotBlank() }?.also { t ->
                knownLogins = knownLogins + (uid to t)
            }
        }.getOrNull()

    /** Клиент сервера для поиска логинов. */
    @Volatile var clientApi: PridarioClient? = null

    /** Локальная БД для названий чатов. */
    @Volatile var chatDb: MessageStore? = null
}
