/*
 * Runs the messenger UI. On creation it restores the saved account, builds the API client and the
 * message encryptor, publishes fresh one-time prekeys and drains queued messages. It then exposes
 * the screen, chat list, chat feed and call state as StateFlows for the UI to collect. Most user
 * actions take one path: change the local MessageStore first, rebuild the open chat's feed,
 * refresh the chat list, then encrypt and send on an IO coroutine, putting any failure text into
 * the shared error flow. The api, messenger and keys fields stay null until bootstrap succeeds, so
 * network actions check them and either return quietly or report that there is no connection. Call
 * signalling lives in the service's CallManager; this class builds the media session, supplies
 * call keys and writes finished calls into the chat feed.
 */
package com.pridario.app.ui

import android.app.Application
import android.content.Context
import android.media.AudioAttributes
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import android.provider.OpenableColumns
import androidx.biometric.BiometricManager
import androidx.compose.runtime.mutableStateOf
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.pridario.app.CrashReporter
import com.pridario.app.MainActivity
import com.pridario.app.data.AttachmentCodec
import com.pridario.app.data.CallInfo
import com.pridario.app.data.CallManager
import com.pridario.app.data.FrameCrypto
import com.pridario.app.data.IceConfigParser
import com.pridario.app.data.LocalChat
import com.pridario.app.data.LocalMessage
import com.pridario.app.data.MessageStore
import com.pridario.app.data.MessageStore.CallEntry
import com.pridario.app.data.MessageSync
import com.pridario.app.data.SecureStore
import com.pridario.app.data.TurnCredentials
import com.pridario.app.data.VoiceCall
import com.pridario.app.service.MessagingService
import com.pridario.crypto.Bytes
import com.pridario.crypto.Curve
import com.pridario.crypto.DeviceKeys
import com.pridario.crypto.Kdf
import com.pridario.crypto.MiniJson
import com.pridario.crypto.X3DH
import com.pridario.wire.ApiException
import com.pridario.wire.Messenger
import com.pridario.wire.Payload
import com.pridario.wire.PridarioClient
import com.pridario.wire.UserHit
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File
import java.nio.file.Files

class ChatViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * All three helpers are built from the Application rather than an Activity, so screen rotation
     * does not recreate them.
     */
    private val store = SecureStore(app)
    private val db = MessageStore(app)
    private val media = AttachmentCodec(app)

    /** Менеджер звонков живёт в сервисе (переживает смену экрана). */
    val calls: CallManager? get() = MessagingService.calls
    /**
     * idleCall and noIncoming are fallbacks that callInfo and incomingCall return while the
     * service has no call manager, so the UI always has a flow to collect. Nothing in this class
     * writes them.
     */
    private val idleCall = MutableStateFlow(CallInfo())
    private val noIncoming = MutableStateFlow<CallInfo?>(null)
    /** Медиасоединение текущего звонка. */
    private val _callRtc = MutableStateFlow<VoiceCall?>(null)
    /**
     * Holds the media session of the current call. It is null between calls, after hangupCall and
     * after dismissCall.
     */
    val callRtc: StateFlow<VoiceCall?> = _callRtc.asStateFlow()
    /**
     * Releases any earlier VoiceCall before building the new one, so two media sessions never run
     * side by side. The call info is captured once, so every ICE candidate goes to the peer uid
     * known at this moment. Connection, ICE, failure and SDP callbacks are routed back into the
     * manager. TURN credentials from the service take precedence, and the local cache is used only
     * when the service has none. relayOnly is read as its current value, so the session keeps that
     * setting.
     */
    internal fun startRtcForCall(cm: CallManager, isCaller: Boolean) {
        _callRtc.value?.release()
        val info = cm.call.value
        val rtc = VoiceCall(
            isCaller,
            // TURN из сервиса; кеш — фолбэк
            MessagingService.turn ?: lastTurn,
            { sdp -> cm.sendLocalDescription(sdp as String) },
            { ice -> cm.sendLocalIce(ice as JSONObject, info.peerUid) },
            { cm.markConnected() },
            { cm.failWith(it as String) },
            getApplication(),
            relayOnly.value,
        )
        // The session is stored before start(), so hangupCall or dismissCall can still release it
        // if start throws.
        _callRtc.value = rtc
        rtc.start()
    }
    /**
     * These are getters rather than fields, so each read asks the service again. A collector that
     * obtained the fallback before the service created its manager keeps watching the fallback
     * until it reads the property again.
     */
    val callInfo: StateFlow<CallInfo> get() = calls?.call ?: idleCall
    val incomingCall: StateFlow<CallInfo?> get() = calls?.incoming ?: noIncoming
    /** Кеш TURN (фолбэк, когда в сервисе его нет). */
    private var lastTurn: TurnCredentials? = null
    /**
     * Wall-clock milliseconds of the last successful TURN fetch. Zero means it has never been
     * fetched, and refreshTurnIfStale treats that as stale.
     */
    private var turnFetchedAt = 0L

    /** Рингтон исходящего звонка. */
    private var ringtone: Ringtone? = null
    /**
     * Stops any ringtone already playing, so only one ever sounds. It loads the default ringtone
     * with ringtone usage attributes. If getRingtone returns null, the field stays null. Any
     * exception is swallowed, so a missing or unplayable tone only leaves the call silent.
     */
    fun playRing(isCaller: Boolean = false) {
        stopRing()
        try {
            val uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)
            ringtone = RingtoneManager.getRingtone(getApplication(), uri)?.apply {
                audioAttributes = AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()
                play()
            }
        } catch (_: Exception) { }
    }

    /**
     * api and messenger are assigned together in bootstrap. While either is null, network actions
     * return early or fail with a no-connection message.
     */
    private var api: PridarioClient? = null
    private var messenger: Messenger? = null
    /** Ключи устройства; создаются в bootstrap. */
    private var keys: DeviceKeys? = null

    /**
     * Data for a contact card. conv is null for the user's own card, and isMe marks that card.
     */
    data class PeerCard(val login: String, val uid: String, val conv: String? = null, val isMe: Boolean = false)
    private val _peerCard = MutableStateFlow<PeerCard?>(null)
    val peerCard: StateFlow<PeerCard?> = _peerCard.asStateFlow()
    fun openMyCard() {
        /**
         * If there is no account, or the store fails, no card opens.
         */
        val me = safeAccount() ?: return
        _peerCard.value = PeerCard(me.login, me.uid, isMe = true)
    }
    fun openChatCard(chat: LocalChat) {
        // A missing peer uid becomes an empty string, so the card always has a uid field.
        _peerCard.value = PeerCard(chat.title.ifBlank { "" }, chat.peerUid ?: "", chat.conv)
    }
    fun closePeerCard() { _peerCard.value = null }

    /**
     * Turns the stored choice into a TTL for sending. The value 0 ("default") becomes
     * DEFAULT_TTL_SEC, and every other value passes through unchanged: 0 gives 86400, 300 gives
     * 300, and -1 stays -1. ttlFor maps these values differently.
     */
    private fun effectiveTtl(): Long = _ttlSec.value.let { if (it == 0L) DEFAULT_TTL_SEC else it }
    /** Статус «онлайн» собеседника открытого чата. */
    fun refreshPresence(peerUid: String?) {
        // With no peer uid, or before bootstrap has created the client, nothing is queried.
        if (peerUid == null) return
        val a = api ?: return
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val r = a.presence(listOf(peerUid))
                // A missing or non-boolean entry in the reply counts as offline.
                val on = (r[peerUid] as? Boolean) ?: false
                // The online set is updated on Main, so this read-modify-write does not interleave
                // with other main-thread updates. A failed request leaves the set unchanged.
                withContext(Dispatchers.Main) {
                    _online.value = if (on) _online.value + peerUid else _online.value - peerUid
                }
            } catch (_: Exception) { }
        }
    }

    /**
     * Seconds paired with picker labels. The value 0 means the 24-hour default and -1 means keep
     * forever. setTtl stores these sentinels as they are, and effectiveTtl and ttlFor interpret
     * them.
     */
    val ttlOptions = listOf(
        0L to "24 часа (по умолчанию)",
        60L to "1 минута",
        5 * 60L to "5 минут",
        10 * 60L to "10 минут",
        30 * 60L to "30 минут",
        3600L to "1 час",
        6 * 3600L to "6 часов",
        12 * 3600L to "12 часов",
        24 * 3600L to "24 часа",
        -1L to "∞ — хранить постоянно",
    )
    /**
     * Holds the raw stored choice for the open chat, including the sentinels 0 and -1, not the
     * effective number of seconds.
     */
    private val _ttlSec = MutableStateFlow(0L)
    val ttlSec: StateFlow<Long> = _ttlSec.asStateFlow()
    /**
     * Reads the key "ttl_<conv>" from the "pridario_ttl" preferences. A chat that was never set reads
     * 0, which means the default.
     */
    private fun loadTtl(conv: String) {
        _ttlSec.value = getApplication<Application>()
            .getSharedPreferences("pridario_ttl", 0).getLong("ttl_$conv", 0L)
    }
    /**
     * Converts the stored choice into a lifetime in seconds, where 0 means no expiry: -1 gives 0,
     * 0 gives 86400, and 300 stays 300. logCall treats a result that is not positive as "no expiry
     * time".
     */
    private fun ttlFor(conv: String): Long {
        val s = getApplication<Application>()
            .getSharedPreferences("pridario_ttl", 0).getLong("ttl_$conv", 0L)
        return when {
            s == -1L -> 0L          // ∞ — не уничтожать
            s == 0L -> DEFAULT_TTL_SEC
            else -> s
        }
    }
    /**
     * The flow is updated even when no chat is open, but the value is saved only for the open
     * chat. Without an open chat, the next loadTtl replaces the choice.
     */
    fun setTtl(seconds: Long) {
        _ttlSec.value = seconds
        val conv = (_screen.value as? Screen.ChatScreen)?.convId
        if (conv != null) {
            getApplication<Application>().getSharedPreferences("pridario_ttl", 0)
                .edit().putLong("ttl_$conv", seconds).apply()
        }
    }

    /** Стартовый экран зависит от наличия аккаунта — до первого рендера. */
    private val startScreen: Screen = if (safeAccount() == null) Screen.Onboarding else Screen.Chats
    /**
     * startScreen is computed during construction from store. That works only because store is
     * declared earlier. Declared above store, safeAccount would hit an uninitialized field, catch
     * the error and fall back to Onboarding.
     */
    private val _screen = MutableStateFlow(startScreen)
    val screen: StateFlow<Screen> = _screen.asStateFlow()

    private val _chats = MutableStateFlow<List<LocalChat>>(emptyList())
    val chats: StateFlow<List<LocalChat>> = _chats.asStateFlow()

    private val _messages = MutableStateFlow<List<LocalMessage>>(emptyList())
    val messages: StateFlow<List<LocalMessage>> = _messages.asStateFlow()
    /** Журнал звонков текущего чата — в ленте вместе с сообщениями. */
    private val _calls = MutableStateFlow<List<CallEntry>>(emptyList())

    /**
     * Messages and call-log entries merged into one feed. The element type is Any, so the UI has
     * to check for MessageItem or CallItem.
     */
    private val _items = MutableStateFlow<List<Any>>(emptyList())   // MessageItem | CallItem
    val items: StateFlow<List<Any>> = _items.asStateFlow()

    /** Пересборка ленты открытого чата. */
    fun reloadMessages() {
        // Does nothing unless a chat screen is open.
        val conv = (_screen.value as? Screen.ChatScreen)?.convId ?: return
        rebuildItems(conv)
    }

    /**
     * Reads messages and the call log fresh from the database, publishes them separately, and
     * merges them into one list sorted by a single Long: the message seq for messages and the row
     * id for calls. sortedBy is stable, so on equal keys messages, which are listed first, come
     * before calls. Example: messages 5 and 9 and call 7 give 5, 7, 9. A failed call-log read
     * produces an empty log and does not cost the messages. Callers run this on both Main and IO.
     */
    private fun rebuildItems(conv: String) {
        val msgs = safeMessages(conv)
        val calls = try { db.callLog(conv) } catch (e: Throwable) { CrashReporter.note("callLog", e); emptyList() }
        _messages.value = msgs
        _calls.value = calls
        _items.value = (msgs.map { MessageItem(it) } + calls.map { CallItem(it) })
            .sortedBy { item -> when (item) { is MessageItem -> item.msg.seq; is CallItem -> item.call.id; else -> 0L } }
    }

    /**
     * True while login, registration, starting a chat, or sending media or voice is in progress.
     * Each of these resets it in a finally block.
     */
    private val _busy = MutableStateFlow(false)
    val busy: StateFlow<Boolean> = _busy.asStateFlow()

    /**
     * A single slot for user-facing error text. A later error overwrites an earlier one.
     * clearError empties it, and several actions empty it before they start.
     */
    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    /**
     * Login name of the signed-in account. It is set only when bootstrap gets that far.
     */
    private val _me = MutableStateFlow<String?>(null)
    val me: StateFlow<String?> = _me.asStateFlow()

    /**
     * The init block runs after every property declared above it, which covers everything
     * bootstrap touches. bootstrap moves to IO, so it may run while properties declared below are
     * still being initialized.
     */
    init {
        viewModelScope.launch { bootstrap() }
        MessagingService.onIncoming = { onConversationChanged(it.conv, it.senderUid) }
    }

    /**
     * The safe* wrappers report any Throwable from the store or database to CrashReporter and
     * return null or an empty list, so a storage failure never crashes a UI read.
     */
    private fun safeAccount(): SecureStore.Account? =
        try { store.account() } catch (e: Throwable) { CrashReporter.note("account", e); null }

    private fun safeChats(): List<LocalChat> =
        try { db.chats() } catch (e: Throwable) { CrashReporter.note("chats", e); emptyList() }

    private fun safeMessages(conv: String): List<LocalMessage> =
        try { db.messages(conv) } catch (e: Throwable) { CrashReporter.note("messages", e); emptyList() }

    /**
     * Without an account it returns at once and the client fields stay null. The order matters:
     * the client gets its saved token, uid and login, the device keys are loaded, and messenger is
     * built from them. Prekeys are published before queued messages are drained. The chat list is
     * refreshed before the drain, so it shows quickly, and again after it, to include the drained
     * messages. A CancellationException ends the run without an error message. Any other failure
     * is shown and reported.
     */
    private suspend fun bootstrap(): Unit = withContext(Dispatchers.IO) {
        try {
            val acc = safeAccount() ?: return@withContext
            val client = PridarioClient(acc.server, acc.deviceId)
            client.setToken(acc.token)
            client.setUid(acc.uid)
            client.setLogin(acc.login)
            keys = store.loadOrCreateDeviceKeys()
            messenger = Messenger(client, keys!!, store.sessionStore())
            api = client
            _me.value = acc.login

            topUpPrekeys(client, keys!!)
            refreshChats()
            MessageSync.drain(client, messenger!!, db, store)
            // Менеджеру звонков — база чатов и клиент API
            startCalls(client, acc.uid, acc.login)
            refreshChats()        // после выгрузки очереди — обновим список
            MessagingService.start(getApplication()) // фоновый приём сообщений и звонков
        } catch (e: Throwable) {
            if (e !is CancellationException) {
                _error.value = "Не удалось обновить данные: ${e.message}"
                CrashReporter.note("bootstrap", e)
            }
        }
    }

    /**
     * Runs on whichever thread calls it. Every refresh also pushes uid-to-login pairs to calls and
     * the database.
     */
    fun refreshChats() { _chats.value = safeChats(); syncKnownLogins() }

    /** Логины собеседников — менеджеру звонков и в базу. */
    private fun syncKnownLogins() {
        try {
            val map = safeChats().mapNotNull { c ->
                val uid = c.peerUid ?: return@mapNotNull null
                val login = c.title.trim()
                if (uid.isEmpty() || login.isEmpty() || login == uid) null else uid to login
            }.toMap()
            MessagingService.ensureCalls().setKnownLogins(map)
            map.forEach { (uid, login) -> db.rememberLogin(uid, login) }
        } catch (e: Throwable) { CrashReporter.note("syncKnownLogins", e) }
    }

    /**
     * Generates 20 Curve key pairs for one-time use. Each id is a random 32-bit value with its low
     * bit forced to 1, so ids are odd and never zero: 0 becomes 1, and 0x1234 becomes 0x1235. The
     * private halves are saved before the public halves are published, so a failed save means
     * nothing is published. A failure sets the error text but does not stop bootstrap.
     */
    private fun topUpPrekeys(client: PridarioClient, keys: DeviceKeys) {
        try {
            val privates = LinkedHashMap<Long, ByteArray>()
            val publics = ArrayList<Pair<Long, ByteArray>>()
            repeat(20) {
                val priv = Curve.generatePrivate()
                // 32-битный id, младший бит всегда 1
                val id = (Bytes.readU32(Bytes.random(4)) or 1L)
                privates[id] = priv
                publics.add(id to Curve.publicFromPrivate(priv))
            }
            store.saveOneTimeKeys(privates)
            client.publishKeys(keys, publics)
        } catch (e: Exception) { _error.value = e.message }
    }

    /** Принять входящий звонок. */
    fun acceptCall() {
        // Without a call manager, accepting does nothing.
        val cm = calls ?: return
        stopRing()
        // The peer comes from the pending incoming offer and falls back to the current call.
        val peerUid = cm.incoming.value?.peerUid ?: cm.call.value.peerUid
        // The key (possibly null) and the relay mode are handed over before acceptIncoming, so the
        // manager has them when it answers. acceptIncoming then starts the media session as the callee (onStartRtc).
        cm.setCallKey(callKeyFor(peerUid))
        cm.setRelayOnly(relayOnly.value)
        cm.acceptIncoming()
    }

    /** Подпись собеседника: логин, иначе название чата, иначе id. */
    private fun displayName(peerUid: String, login: String = ""): String {
        val l = login.trim()
        if (l.isNotEmpty() && l != peerUid) return l
        val stored = safeChats().firstOrNull { it.peerUid == peerUid }?.title?.trim().orEmpty()
        return stored.ifEmpty { peerUid }
    }

    /** Ключ звонка — из сессии с собеседником. */
    internal fun callKeyFor(peerUid: String): ByteArray? = try {
        messenger?.takeIf { peerUid.isNotEmpty() }?.let { FrameCrypto.deriveKey(it, peerUid) }
    } catch (_: Exception) { null }

    /** Беседа с собеседником звонка. */
    private fun callConv(peerUid: String): String? =
        safeChats().firstOrNull { it.peerUid == peerUid }?.conv

    /** Звонок — в журнал и в ленту чата. */
    fun logCall(info: CallInfo, durationSec: Long, fromMe: Boolean, missed: Boolean = false) {
        val peer = info.peerUid
        val conv = callConv(peer) ?: return
        val ttl = ttlFor(conv)
        val exp = if (ttl > 0) System.currentTimeMillis() + ttl * 1000 else 0L
        val noAnswer = missed || (!fromMe && durationSec <= 0)
        runCatching {
            db.insertCall(conv, peer, fromMe, System.currentTimeMillis() - durationSec * 1000,
                durationSec, info.video, noAnswer, exp)
        }.onFailure { CrashReporter.note("logCall", it); return }
        if ((_screen.value as? Screen.ChatScreen)?.convId == conv) rebuildItems(conv)
        refreshChats()
    }
    /**
     * Posts a missed-call notification labelled with the best display name and an empty body.
     * Failures are only reported.
     */
    private fun notifyMissedCall(info: CallInfo) {
        runCatching {
            MessagingService.notifyMissed(
                getApplication(), displayName(info.peerUid, info.peerLogin), "")
        }.onFailure { CrashReporter.note("notifyMissed", it) }
    }

    /**
     * The ringtone stops first, even when no manager exists.
     */
    fun declineCall() { stopRing(); calls?.declineIncoming() }

    /** Перезвонить тому же собеседнику. */
    fun redial() {
        // The previous call's info is captured before dismissCall runs, and dial reuses its login
        // and uid. A redial is always voice-only.
        val info = calls?.call?.value ?: return
        if (info.peerUid.isBlank()) return
        dismissCall()
        dial(info.peerLogin, info.peerUid, false)
    }
    /** Закрыть экран звонка и сбросить состояние. */
    fun dismissCall() { stopRing(); _callRtc.value?.release(); _callRtc.value = null; calls?.reset() }

    /** Исходящий звонок через менеджер звонков. */
    fun dial(peerLogin: String, peerUid: String, video: Boolean = false) {
        // Checks run in order: the error is cleared, a blank uid is reported, a missing manager is
        // reported, and an existing call makes it return silently. The TURN refresh is
        // asynchronous, so this call may still be built with the older cache. The key and relay
        // mode are set before startCall. If startCall returns false, an error is shown and no
        // media session is created. Otherwise the session starts as the caller and the ringtone
        // plays.
        _error.value = null
        // Подпись звонка — логин, если известен
        val label = displayName(peerUid, peerLogin)
        if (peerUid.isBlank()) {
            _error.value = "Нет данных собеседника для звонка — откройте чат заново"
            return
        }
        val cm = calls ?: run {
            _error.value = "Звонки не запущены: нет соединения с сервером"
            return
        }
        if (cm.call.value.isInCall) return
        MessagingService.start(getApplication())
        refreshTurnIfStale()
        cm.setCallKey(callKeyFor(peerUid))
        cm.setRelayOnly(relayOnly.value)
        if (!cm.startCall(label, peerUid, video)) {
            _error.value = "Не удалось начать звонок"; return
        }
        startRtcForCall(cm, true)
        playRing(true)
    }

    /** TURN — асинхронно, если кеш старше 30 минут. */
    private fun refreshTurnIfStale() {
        // A fetch 10 minutes ago means no refetch, 31 minutes ago means a refetch, and a zero
        // timestamp always triggers a fetch. A failed fetch leaves the cache and timestamp
        // unchanged, so the next dial tries again.
        val now = System.currentTimeMillis()
        if (turnFetchedAt > 0L && now - turnFetchedAt < 30 * 60_000L) return
        val a = api ?: return
        refreshTurn(a)
    }

    /** Получает TURN-учётку и передаёт её сервису звонков. */
    private fun refreshTurn(client: PridarioClient) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // If the reply cannot be parsed, it returns early and the previous TURN, timestamp
                // and service settings stay unchanged.
                val turn = IceConfigParser.parseTurn(client.turnCredentials()) ?: return@launch
                lastTurn = turn
                turnFetchedAt = System.currentTimeMillis()
                MessagingService.turn = turn
                // The static field lets a call service created later pick up the config, and
                // setTurn updates a running one.
                MessagingService.calls?.setTurn(turn)
            } catch (e: Exception) {
                // Без нового TURN остаётся прежняя конфигурация.
            }
        }
    }

    /** Подключение звонков к клиенту API. */
    private suspend fun startCalls(client: PridarioClient, uid: String, login: String) = withContext(Dispatchers.IO) {
        MessagingService.ensureCalls().let { it.chatDb = db; it.clientApi = client
            it.setSelfUid(uid); it.setSelfLogin(login)
            it.bind(
                onStartRtc = { caller -> startRtcForCall(it, caller) },
                onIncomingKeyRequired = { peer -> callKeyFor(peer) },
                onRemoteSdp = { sdp -> _callRtc.value?.onRemoteDescription(sdp) },
                onRemoteIce = { ice -> _callRtc.value?.onRemoteIce(ice) },
                onFinished = { info, talked, fromMe, missed ->
                    logCall(info, talked, fromMe, missed); if (missed && !fromMe) notifyMissedCall(info) },
                onMicMute = { m -> _callRtc.value?.setMicMuted(m) },
            )
        }
        refreshTurn(client)
    }

    /**
     * Releases and clears the media session before telling the manager to hang up.
     */
    fun hangupCall() { stopRing(); _callRtc.value?.release(); _callRtc.value = null; calls?.hangup() }
    fun toggleCallMute() { calls?.toggleMute() }
    fun toggleCallSpeaker() {
        val cm = calls ?: return
        // The manager flips its flag first. The media session is then set to the manager's new
        // value, so the two stay in agreement.
        cm.toggleSpeaker()
        _callRtc.value?.setSpeaker(cm.call.value.speaker)
    }
    /**
     * Safe to call when nothing is playing. Errors are ignored and the reference is cleared.
     */
    fun stopRing() { try { ringtone?.stop() } catch (_: Exception) {}; ringtone = null }

    fun openChat(conv: String, title: String, peerUid: String?) {
        // Steps in order: switch the screen, load this chat's TTL, purge expired rows before
        // reading, build the feed from local data so it shows at once, mark the chat read, and
        // refresh the list.
        _screen.value = Screen.ChatScreen(conv, title, peerUid)
        loadTtl(conv)
        runCatching { db.purgeExpired() }.onFailure { CrashReporter.note("purge", it) }
        rebuildItems(conv)
        db.markRead(conv)
        refreshChats()
        // Если UID собеседника неизвестен — узнаём его по беседе
        var effectivePeerUid = peerUid
        // Before bootstrap this coroutine exits at once. Otherwise it drains the server queue,
        // looks up the peer uid if needed, rebuilds on Main and then asks for presence. The
        // looked-up uid feeds only presence. The screen keeps the peerUid passed in, and the send
        // paths call resolvePeerUid themselves when it is null.
        viewModelScope.launch(Dispatchers.IO) {
            val m = messenger ?: return@launch
            val a = api ?: return@launch
            MessageSync.drain(a, m, db, store)
            if (effectivePeerUid.isNullOrBlank()) effectivePeerUid = resolvePeerUid(conv)
            withContext(Dispatchers.Main) { rebuildItems(conv); refreshChats() }
            refreshPresence(effectivePeerUid)
        }
    }

    /** UID собеседника: из локального чата, иначе из участников беседы на сервере. */
    private fun resolvePeerUid(conv: String): String? {
        // A non-blank uid from the local chat wins and needs no network.
        safeChats().firstOrNull { it.conv == conv }?.peerUid?.takeIf { it.isNotBlank() }?.let { return it }
        return try {
            val a = api ?: return null
            // This makes a network call, so callers run it on IO. Only direct conversations count.
            // The peer is the first member that differs from the user's own uid: members [me, u7]
            // give u7, which is saved with the existing chat title, or with the uid when there is
            // no title. Any exception gives null.
            val info = a.conversations().firstOrNull { it["id"] == conv } ?: return null
            if (info["kind"] != "direct") return null
            ((info["members"] as? List<*>)?.filterIsInstance<String>() ?: emptyList())
                .firstOrNull { it != a.myUid }
                ?.also { peerUid ->
                    // Запоминаем в локальном чате
                    val login = safeChats().firstOrNull { it.conv == conv }?.title ?: peerUid
                    db.saveChat(conv, login, peerUid)
                }
        } catch (_: Exception) { null }
    }
    /**
     * _items is left as it is. The next openChat rebuilds it.
     */
    fun back() { _screen.value = Screen.Chats; refreshChats() }

    /** Перестраивает ленту беседы и подставляет собеседника в открытый чат, если он сменился. */
    fun onConversationChanged(conv: String, sender: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            var uid: String? = null
            // Own messages never change the peer. For example, if sender equals api.uid then uid
            // stays null and only the feed is rebuilt.
            if (sender != null && sender != api?.getUid()) uid = sender
            withContext(Dispatchers.Main) {
                rebuildItems(conv)
                val value = _screen.value
                if (uid != null && value is Screen.ChatScreen) {
                    // Only the chat that is open for this conversation is updated, and only when
                    // its peer differs, which avoids a useless screen emission.
                    if (value.convId == conv && value.peerUid != uid) {
                        _screen.value = value.copy(peerUid = uid)
                    }
                }
            }
        }
    }

    /** Очистить чат у себя и попросить собеседника очистить у него. */
    fun clearChat(conv: String) {
        val scr = _screen.value as? Screen.ChatScreen
        // The local copy is cleared first, whether or not the peer can be reached.
        try { db.clearChat(conv) } catch (e: Throwable) { CrashReporter.note("clearChat", e) }
        setReply(null)
        rebuildItems(conv)
        refreshChats()
        // The peer is taken from the open screen, or from the chat table.
        val peer = scr?.peerUid ?: safeChats().firstOrNull { it.conv == conv }?.peerUid
        if (peer != null && peer.isNotBlank()) {
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    val a = api ?: throw IllegalStateException("нет соединения")
                    val m = messenger ?: throw IllegalStateException("нет ключей")
                    // The request to clear carries a timestamp and is sent with TTL 0. Success
                    // stays silent, and only a failure is shown.
                    val p = m.encryptFor(peer, Payload.clear(System.currentTimeMillis()))
                    a.send(conv, "clear", p, 0L)
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        _error.value = "Не удалось очистить чат у собеседника: ${e.message}"
                    }
                }
            }
            return
        }
        // Reached only when no peer is known, so only the local copy was cleared.
        _error.value = "Чат очищен у вас. Собеседник не определён — у него не очищено"
    }

    /**
     * Removes the row locally only. Nothing is sent to the peer.
     */
    fun deleteCall(id: Long) {
        val conv = (_screen.value as? Screen.ChatScreen)?.convId ?: return
        try { db.deleteCall(id) } catch (e: Throwable) { CrashReporter.note("deleteCall", e) }
        rebuildItems(conv)
    }

    fun deleteContact(conv: String) {
        try { db.deleteChat(conv) } catch (e: Throwable) { CrashReporter.note("deleteContact", e) }
        setReply(null)
        // If the deleted chat is open, the UI goes back to the list and the feed is emptied so it
        // does not show stale rows.
        if ((_screen.value as? Screen.ChatScreen)?.convId == conv) {
            _screen.value = Screen.Chats
            _messages.value = emptyList()
            _items.value = emptyList()
        }
        refreshChats()
    }

    /** Удаление: локально помечаем, своё — сообщаем собеседнику. */
    fun deleteMessage(msg: LocalMessage) {
        // The message is marked deleted locally first, so the feed updates at once. Only the
        // user's own outgoing messages tell the peer, by seq. Incoming messages are only hidden
        // locally. Without a peer uid nothing is sent, and errors go to the error text.
        val chatScr = _screen.value as? Screen.ChatScreen ?: return
        db.markDeleted(chatScr.convId, msg.seq)
        rebuildItems(chatScr.convId)
        refreshChats()
        if (!msg.outgoing) return
        viewModelScope.launch(Dispatchers.IO) {
            val a = api ?: return@launch
            val m = messenger ?: return@launch
            try {
                val p = m.encryptFor(chatScr.peerUid ?: return@launch,
                    Payload.delete(msg.seq, System.currentTimeMillis()))
                a.sendHealing(chatScr.convId, chatScr.peerUid, "msg", p, effectiveTtl())
            } catch (e: Exception) { _error.value = "Не удалось сообщить об удалении: ${e.message}" }
        }
    }

    /** Редактирование: локально заменяем текст и шлём редактирующий конверт. */
    fun editMessage(msg: LocalMessage, newText: String) {
        val chatScr = _screen.value as? Screen.ChatScreen ?: return
        val clean = newText.trim()
        // Input is trimmed. An empty result, or one equal to the current body, does nothing.
        if (clean.isEmpty() || clean == msg.body) return
        // The same timestamp is stored locally and sent, so both sides record the same edit time.
        val ts = System.currentTimeMillis()
        db.markEdited(chatScr.convId, msg.seq, clean, ts)
        rebuildItems(chatScr.convId); refreshChats()
        viewModelScope.launch(Dispatchers.IO) {
            val a = api ?: return@launch
            val m = messenger ?: return@launch
            try {
                val p = m.encryptFor(chatScr.peerUid ?: return@launch,
                    Payload.edit(msg.seq, clean, ts))
                a.sendHealing(chatScr.convId, chatScr.peerUid, "msg", p, effectiveTtl())
            } catch (e: Exception) { _error.value = "Не удалось отправить правку: ${e.message}" }
        }
    }

    fun clearError() { _error.value = null }
    /**
     * Clears the same card state as closePeerCard.
     */
    fun closeSettings() { _peerCard.value = null }

    /**
     * Without search data, the peer is looked up by login and the login becomes the title.
     */
    fun startChat(peerLogin: String, onResult: (conv: String, title: String, peerUid: String) -> Unit) = startChat(peerLogin, null, null, onResult)

    /** Новый чат с собеседником — по логину или по найденному в поиске. */
    fun startChat(peerLogin: String, uidFromSearch: String?, titleFromSearch: String?, onResult: (conv: String, title: String, peerUid: String) -> Unit) {
        viewModelScope.launch {
            _busy.value = true
            _error.value = null
            try {
                withContext(Dispatchers.IO) {
                    val a = api ?: throw IllegalStateException("нет соединения")
                    val peerUid = uidFromSearch ?: a.lookup(peerLogin) ?: throw IllegalStateException("Логин «$peerLogin» не найден")
                    val conv = a.openDirect(peerUid)
                    val title = titleFromSearch ?: peerLogin
                    db.saveChat(conv, title, peerUid)
                    withContext(Dispatchers.Main) {
                        openChat(conv, title, peerUid)
                        onResult(conv, title, peerUid)
                    }
                }
            } catch (e: Exception) {
                _error.value = friendlyConnectError(e)
            } finally {
                _busy.value = false
            }
        }
    }

    /** Понятный текст ошибки соединения. */
    private fun friendlyConnectError(e: Exception): String {
        // A blank message gives a generic "retry" text. A message containing "не найден" is
        // returned unchanged. Otherwise, network phrases such as "timeout" give a no-connection
        // text, "HTTP 404" gives "no such login", and "HTTP 401" gives "session expired". Any
        // other message passes through as it is.
        var m = e.message ?: ""
        if (m.isBlank()) return "Не удалось. Попробуйте ещё раз."
        if (!m.contains("не найден", ignoreCase = true)) {
            if (m.contains("no connection", ignoreCase = true) || m.contains("unable to resolve", ignoreCase = true) ||
                m.contains("timeout", ignoreCase = true) || m.contains("failed to connect", ignoreCase = true)) {
                return "Нет связи с сервером. Проверьте интернет и повторите."
            }
            if ("HTTP 404" in m) return "Такого логина нет на сервере."
            if ("HTTP 401" in m) m = "Сеанс истёк. Выйдите и войдите заново."
        }
        return m
    }

    /** Поиск по никам — на сервере. */
    private val _hits = MutableStateFlow<List<UserHit>>(emptyList())
    val hits: StateFlow<List<UserHit>> = _hits.asStateFlow()

    /**
     * Input is trimmed. An empty query clears the results and makes no request.
     */
    fun searchLogins(query: String) {
        val q = query.trim()
        if (q.isEmpty()) { _hits.value = emptyList(); return }
        viewModelScope.launch {
            try {
                val found = withContext(Dispatchers.IO) {
                    val a = api ?: throw IllegalStateException("нет соединения")
                    a.searchUsers(q)
                }
                val myUid = safeAccount()?.uid
                // The user's own account is dropped from the hits. A failure clears the list.
                _hits.value = found.filter { it.uid != myUid }
            } catch (e: Exception) {
                _hits.value = emptyList()
            }
        }
    }

    /** На что отвечаем — превью над полем ввода. */
    private val _replyTo = MutableStateFlow<LocalMessage?>(null)
    val replyTo: StateFlow<LocalMessage?> = _replyTo.asStateFlow()
    /**
     * sendText, sendMedia and sendVoice read this as the quoted seq and clear it only after a
     * successful send.
     */
    fun setReply(m: LocalMessage?) { _replyTo.value = m }

    /**
     * These preferences are read once here, and the toggles start from the stored values,
     * defaulting to true.
     */
    private val notifyPrefs = app.getSharedPreferences("pridario_notify", 0)
    /** Переключатели звука и вибрации уведомлений. */
    val notifySound = MutableStateFlow(notifyPrefs.getBoolean("sound", true))
    val notifyVibrate = MutableStateFlow(notifyPrefs.getBoolean("vibrate", true))
    /** Разрешены ли push-уведомления в приложении. */
    val pushEnabled = MutableStateFlow(notifyPrefs.getBoolean("push", true))

    /**
     * Starts false even when a PIN is set. Only lockOnBackground sets it to true.
     */
    private val _locked = MutableStateFlow(false)
    val lockScreen: StateFlow<Boolean> = _locked.asStateFlow()
    /**
     * Reads the store on every access rather than a cached flag.
     */
    val lockEnabled: Boolean get() = store.pinHash() != null

    /** Неверные попытки пин-кода и конец блокировки экрана замка (epoch-ms). */
    val pinAttempts = mutableStateOf(0)
    val pinLockedUntil = mutableStateOf(0L)

    private val _pinEnabled = MutableStateFlow(store.pinHash() != null)
    val pinEnabled: StateFlow<Boolean> = _pinEnabled.asStateFlow()
    /**
     * A counter bumped by setBiometric so the UI re-reads biometricEnabled, which is not a flow
     * itself.
     */
    private val _bioTick = MutableStateFlow(0)
    val bioTick: StateFlow<Int> = _bioTick.asStateFlow()
    /**
     * Biometrics count as enabled only while a PIN is also set.
     */
    val biometricEnabled: Boolean get() = store.biometricEnabled && _pinEnabled.value
    fun setBiometric(on: Boolean) { store.biometricEnabled = on; _bioTick.value++ }

    fun setNotifySound(on: Boolean) {
        // The preference already holds the new value when the service is asked to sync its message
        // channel.
        notifyPrefs.edit().putBoolean("sound", on).apply()
        notifySound.value = on
        MessagingService.syncMessageChannel(getApplication())
    }
    fun setNotifyVibrate(on: Boolean) {
        notifyPrefs.edit().putBoolean("vibrate", on).apply()
        notifyVibrate.value = on
        MessagingService.syncMessageChannel(getApplication())
    }

    /** Реально ли уйдёт push (тумблер в приложении + разрешение системы). */
    fun pushAllowed(ctx: Context): Boolean {
        // Push is allowed only when the in-app switch, read from preferences rather than the flow,
        // and the system setting both allow it.
        if (!notifyPrefs.getBoolean("push", true)) return false
        return NotificationManagerCompat.from(ctx).areNotificationsEnabled()
    }

    /** Разрешены ли уведомления приложению в системе. */
    fun systemNotificationsAllowed(ctx: Context): Boolean =
        NotificationManagerCompat.from(ctx).areNotificationsEnabled()

    /**
     * Stores the in-app switch only. The system permission is left untouched.
     */
    fun setPushEnabled(on: Boolean) {
        notifyPrefs.edit().putBoolean("push", on).apply()
        pushEnabled.value = on
    }

    /** Звонки только через ретранслятор (TURN). */
    private val privacy = app.getSharedPreferences("pridario_privacy", 0)
    /**
     * Defaults to true. setRelayOnly saves the value, updates the flow and passes it to the
     * current manager. A media session already running keeps the value it was built with.
     */
    val relayOnly = MutableStateFlow(privacy.getBoolean("relay_only", true))
    fun setRelayOnly(on: Boolean) {
        privacy.edit().putBoolean("relay_only", on).apply(); relayOnly.value = on
        calls?.setRelayOnly(on)
    }

    /** Системный запрос разрешения на push — через Activity. */
    fun requestPushPermission(ctx: Context) {
        // Works only when ctx is MainActivity. Any other context does nothing.
        try { (ctx as? MainActivity)?.requestPush() }
        catch (e: Throwable) { CrashReporter.note("pushPermission", e) }
    }

    /** Собеседники, которые сейчас онлайн. */
    private val _online = MutableStateFlow<Set<String>>(emptySet())
    val online: StateFlow<Set<String>> = _online.asStateFlow()
    /**
     * A snapshot read, not observable. A null uid counts as offline, and the set is filled by
     * refreshPresence.
     */
    fun peerOnline(uid: String?): Boolean = uid != null && uid in _online.value

    /** Карточка собеседника открытого чата. */
    private val _chatPeerCard = MutableStateFlow<PeerCard?>(null)
    val chatPeerCard: StateFlow<PeerCard?> = _chatPeerCard.asStateFlow()
    /**
     * A blank screen title falls back to the chat title. A missing uid falls back to the chat's
     * uid, then to an empty string.
     */
    fun openPeerCard() {
        val s = _screen.value as? Screen.ChatScreen ?: return
        val chat = safeChats().firstOrNull { it.conv == s.convId }
        _chatPeerCard.value = PeerCard(
            login = s.title.ifBlank { null } ?: chat?.title ?: "",
            uid = s.peerUid ?: chat?.peerUid ?: "",
            conv = s.convId,
        )
    }
    fun closeChatPeerCard() { _chatPeerCard.value = null }

    /** Номер безопасности для ключа собеседника. */
    fun safetyNumber(peerIdentityKeyB64: String): String? {
        // Returns null until bootstrap has loaded the keys. A key string that cannot be decoded
        // throws to the caller.
        val k = keys ?: return null
        return X3DH.safetyNumber(k.identityPub, Bytes.fromB64(peerIdentityKeyB64))
    }

    /** Отметить контакт проверенным (или снять отметку). */
    fun setPeerVerified(peerUid: String, verified: Boolean) {
        // Updates the database only.
        db.markPeerVerified(peerUid, verified)
    }

    data class PeerTrust(val safetyNumber: String, val fingerprint: String, val verified: Boolean, val changed: Boolean)

    /** Безопасный номер, отпечаток и флаг проверки — из сохранённого ключа контакта. */
    fun peerTrust(peerUid: String): PeerTrust? {
        val k = keys ?: return null
        val pk = db.peerKey(peerUid) ?: return null
        val them = try { Bytes.fromB64(pk.identityPub) } catch (_: Exception) { return null }
        val ours = k.identityPub
        val number = X3DH.safetyNumber(ours, them)
        // Короткий отпечаток: хэш обоих ключей, 16 hex
        val print = Bytes.toHex(Kdf.sha256(ours, them)).take(16)
            .chunked(4).joinToString(" ")
        return PeerTrust(number, print, pk.verified, false)
    }

    // ---- Телефонный замок ----
    /** Можно ли на этом телефоне включить биометрию прямо сейчас. */
    @Suppress("DEPRECATION")
    fun biometricAvailable(ctx: Context): Boolean = try {
        // Uses the older canAuthenticate without arguments. Any error counts as unavailable.
        BiometricManager.from(ctx).canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS
    } catch (e: Throwable) { false }

    /** Слабые коды: не четыре цифры, повторы, по порядку, известные сочетания. */
    private fun weakPin(pin: String): Boolean {
        if (pin.length != 4 || pin.any { !it.isDigit() }) return true   // не четыре цифры
        val d = pin.map { it - '0' }
        if (d.toSet().size == 1) return true                            // 1111 / 4444
        if (d.zipWithNext().all { (a, b) -> b == a + 1 } ||
            d.zipWithNext().all { (a, b) -> b == a - 1 }) return true   // 1234 / 4321
        return pin in listOf("1212", "2121", "1122", "2580", "1010", "0101")
    }

    /**
     * A weak PIN sets the error and stores nothing. A null PIN removes the code and also turns
     * biometrics off. In both remaining cases the screen ends unlocked.
     */
    fun setPin(pin: String?) {
        if (pin != null && weakPin(pin)) {
            _error.value = "Такой пин-код слишком простой — выберите другой"; return
        }
        store.setPin(pin)
        if (pin == null) { store.biometricEnabled = false; _pinEnabled.value = false; _locked.value = false }
        else { _pinEnabled.value = true; _locked.value = false }
    }
    /**
     * Any store failure counts as a wrong PIN.
     */
    fun checkPin(pin: String): Boolean = try { store.checkPin(pin) } catch (e: Throwable) { false }
    fun markUnlocked() { _locked.value = false }

    /** Отправка вложения в открытый чат. */
    fun sendMedia(uri: Uri, kind: String, mime: String, durationMs: Long = 0L) {
        // The chat is captured when the call is made, so switching chats during the upload still
        // sends to the original chat.
        val chat = _screen.value as? Screen.ChatScreen ?: return
        viewModelScope.launch {
            _busy.value = true
            try {
                withContext(Dispatchers.IO) {
                    val m = messenger ?: throw IllegalStateException("Нет соединения с сервером")
                    val a = api ?: throw IllegalStateException("Нет соединения с сервером")
                    val peerUid = chat.peerUid ?: resolvePeerUid(chat.convId)
                        ?: throw IllegalStateException("Нет данных собеседника — откройте чат заново")
                    val prepared = when (kind) {
                        "image" -> media.prepareImage(uri, mime)
                        "video" -> media.prepareVideo(uri, mime, durationMs)
                        // The copy takes the picked file's own name (DISPLAY_NAME), which
                        // prepareFile puts into the payload.
                        else -> media.prepareFile(media.copyToCache(uri, "").let { copy ->
                            val name = getApplication<Application>().contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
                                ?.use { if (it.moveToFirst()) it.getString(0) else null } ?: return@let copy
                            File(Files.createTempDirectory(copy.parentFile!!.toPath(), "pick").toFile(), File(name).name).also { copy.renameTo(it) }
                        }, mime)
                    }
                    sendPrepared(a, m, chat, peerUid, prepared)
                }
            } catch (e: Exception) {
                _error.value = "Вложение не отправлено: ${sendErrorText(e)}"
            } finally {
                _busy.value = false
            }
        }
    }

    /**
     * Uploads the sealed file, puts the server's id and the quoted seq into the payload, encrypts
     * it for the peer, sends it and saves it locally under the server seq. Runs on IO.
     */
    private fun sendPrepared(a: PridarioClient, m: Messenger, chat: Screen.ChatScreen, peerUid: String, prepared: AttachmentCodec.Prepared) {
        // The reply target is read inside the coroutine, when the send actually
        // starts.
        val quoted = _replyTo.value?.seq ?: 0L
        val meta = MiniJson.parseObject(String(media.upload(a, chat.convId, prepared), Charsets.UTF_8)) + ("reply_to" to quoted)
        val ttl = effectiveTtl()
        val seq = a.sendHealing(chat.convId, peerUid, "msg", m.encryptFor(peerUid, MiniJson.write(meta).toByteArray()), ttl)
        val now = System.currentTimeMillis()
        db.insertMessage(chat.convId, seq, a.myUid, true, "", MiniJson.str(meta, "ty"), MiniJson.write(meta), now, "sent",
            if (ttl > 0L) ttl * 1000 + now else 0L, quoted)
        _replyTo.value = null
        rebuildItems(chat.convId); refreshChats()
    }
    /** Файл вложения для просмотра. */
    suspend fun mediaFile(attachJson: String): File? = withContext(Dispatchers.IO) {
        // Returns null without a client, when the JSON cannot be parsed, or when the download
        // fails.
        try { media.download(api ?: return@withContext null, MiniJson.parseObject(attachJson)) }
        catch (e: Exception) { null }
    }

    /** Длительность голосового из описания вложения. */
    fun voiceDuration(attachJson: String): Long = try {
        // Returns 0 when the duration is missing or the JSON cannot be parsed.
        MiniJson.numOr(MiniJson.parseObject(attachJson), "dur", 0L)
    } catch (e: Exception) { 0L }

    /** Свернули — блокируем (если включён код). */
    fun lockOnBackground() { if (lockEnabled) _locked.value = true }

    /** Код звонка сверен с собеседником. */
    fun markCodeVerified() { calls?.markCodeVerified() }

    /** Удалить истёкшие сообщения и обновить ленту. */
    fun sweepExpired() {
        // Purges expired rows, then rebuilds the open chat and the list. Unlike openChat, it uses
        // no network.
        try { db.purgeExpired() } catch (e: Throwable) { CrashReporter.note("purge", e) }
        val conv = (_screen.value as? Screen.ChatScreen)?.convId
        if (conv != null) rebuildItems(conv)
        refreshChats()
    }

    // ---- Аккаунт ----

    fun login(server: String, login: String, password: String) {
        // The phone is the account's device 1, the one Messenger.sharedSecretFor looks up for call
        // keys, so a new login replaces it rather than adding a device. The account is saved before bootstrap,
        // so bootstrap's safeAccount finds it. The screen switch runs on Main after the IO work.
        // 401 and 429 get dedicated texts. Other exceptions are shown as connection errors, since
        // bootstrap catches its own.
        viewModelScope.launch {
            _busy.value = true
            _error.value = null
            try {
                withContext(Dispatchers.IO) {
                    val base = normalizeServer(server)
                    val deviceId = 1L
                    val client = PridarioClient(base, deviceId)
                    client.login(login, password)
                    store.saveAccount(SecureStore.Account(
                        server = base, deviceId = deviceId,
                        token = client.getToken()!!, uid = client.getUid()!!, login = client.getLogin()!!,
                    ))
                    bootstrap()
                }
                _screen.value = Screen.Chats
                MessagingService.start(getApplication())
            } catch (e: ApiException) {
                _error.value = when (e.status) {
                    401 -> "Неверный логин или пароль"
                    429 -> "Слишком часто. Подождите минуту и попробуйте снова"
                    else -> "Ошибка ${e.status}: ${e.body}"
                }
            } catch (e: Exception) {
                _error.value = "Нет связи с сервером: ${e.message}"
            } finally {
                _busy.value = false
            }
        }
    }

    fun register(server: String, login: String, password: String, invite: String, displayName: String) {
        // Same flow as login with an invite and display name added. A 400 response is mapped by
        // looking for phrases in the response body.
        viewModelScope.launch {
            _busy.value = true
            _error.value = null
            try {
                withContext(Dispatchers.IO) {
                    val base = normalizeServer(server)
                    val deviceId = 1L
                    val client = PridarioClient(base, deviceId)
                    client.register(login, password, invite, displayName)
                    store.saveAccount(SecureStore.Account(
                        server = base, deviceId = deviceId,
                        token = client.getToken()!!, uid = client.getUid()!!, login = client.getLogin()!!,
                    ))
                    bootstrap()
                }
                _screen.value = Screen.Chats
                MessagingService.start(getApplication())
            } catch (e: ApiException) {
                _error.value = when (e.status) {
                    400 -> when {
                        "login must be" in e.body ->
                            "Логин: 3–32 символа, только латиница в нижнем регистре, цифры и _"
                        "password must be" in e.body -> "Пароль — не короче 10 символов"
                        "field too long" in e.body -> "Слишком длинное поле"
                        else -> "Сервер не принял данные: ${e.body}"
                    }
                    403 -> "Код приглашения неверный или уже использован"
                    409 -> "Такой логин уже занят — выберите другой"
                    429 -> "С одного адреса можно создать лишь несколько аккаунтов в час. Подождите немного и нажмите ещё раз — данные уже введены."
                    else -> "Ошибка сервера: ${e.body}"
                }
            } catch (e: Exception) {
                _error.value = "Нет связи с сервером: ${e.message}"
            } finally {
                _busy.value = false
            }
        }
    }

    /** Адрес сервера: без пробелов и слэша в конце, по умолчанию https://. */
    private fun normalizeServer(raw: String): String {
        var s = raw.trim().trimEnd('/')
        if (!s.startsWith("http://") && !s.startsWith("https://")) s = "https://$s"
        return s
    }

    /** Читаемый текст ошибки отправки. */
    private fun sendErrorText(e: Exception): String {
        // Matches substrings case-sensitively, unlike friendlyConnectError, and falls back to
        // quoting the raw message.
        val m = e.message ?: ""
        return when {
            "not a member" in m -> "Этот чат остался от прежнего аккаунта. Выйдите и войдите заново"
            "sending too fast" in m -> "Слишком часто — подождите секунду"
            "has no published keys" in m ->
                "У собеседника ещё нет ключей шифрования: попросите его войти в приложение и открыть этот чат. После этого сообщение уйдёт."
            "no connection" in m || "Failed to connect" in m ->
                "Нет связи с сервером — сообщение не отправлено"
            else -> "Сообщение не отправлено: $m"
        }
    }

    fun sendText(text: String) {
        // Blank text is ignored. The quoted seq is captured before launch. No busy flag is set, so
        // several texts can be in flight at once.
        val chat = _screen.value as? Screen.ChatScreen ?: return
        if (text.isBlank()) return
        val quoted = _replyTo.value?.seq ?: 0L
        viewModelScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    val m = messenger ?: throw IllegalStateException("Нет соединения с сервером")
                    val a = api ?: throw IllegalStateException("Нет соединения с сервером")
                    val peerUid = chat.peerUid ?: resolvePeerUid(chat.convId)
                        ?: throw IllegalStateException("Нет данных собеседника — откройте чат заново")
                    val ts = System.currentTimeMillis()
                    val ttl = effectiveTtl()
                    // The text is encrypted and sent first, then saved locally under the seq the
                    // server returned, with the TTL in milliseconds. The reply preview is cleared
                    // only after all of this succeeds.
                    val env = m.encryptFor(peerUid,
                        Payload.text(text, replyTo = quoted, sentAt = ts))
                    val seq = a.sendHealing(chat.convId, peerUid, "msg", env, ttl)
                    db.insertMessage(chat.convId, seq, a.myUid, true, text, "text", null, ts, "sent",
                        if (ttl > 0L) ttl * 1000 + ts else 0L, quoted)
                    _replyTo.value = null
                    rebuildItems(chat.convId); refreshChats()
                }
            } catch (e: Exception) {
                _error.value = sendErrorText(e)
            }
        }
    }

    fun sendVoice(file: File, durationMs: Long) {
        // Like sendMedia, but the file is sealed as a voice note (audio/mp4) with its duration.
        val chat = _screen.value as? Screen.ChatScreen ?: return
        viewModelScope.launch {
            _busy.value = true
            try {
                withContext(Dispatchers.IO) {
                    val m = messenger ?: throw IllegalStateException("Нет соединения с сервером")
                    val a = api ?: throw IllegalStateException("Нет соединения с сервером")
                    val peerUid = chat.peerUid ?: resolvePeerUid(chat.convId)
                        ?: throw IllegalStateException("Нет данных собеседника — откройте чат заново")
                    sendPrepared(a, m, chat, peerUid, media.prepareVoice(file, durationMs))
                }
            } catch (e: Exception) {
                _error.value = "Не удалось отправить голосовое: ${sendErrorText(e)}"
            } finally {
                _busy.value = false
            }
        }
    }

    fun logout() {
        // The service stops before the account is cleared. The database is wiped through a new
        // MessageStore instance, and failures there are ignored. The screen and lists are then
        // reset.
        MessagingService.stop(getApplication())
        store.clearAccount()
        // Локальная база — целиком
        runCatching { MessageStore(getApplication()).wipeAll() }
        _screen.value = Screen.Onboarding
        _chats.value = emptyList()
        _messages.value = emptyList()
    }

    public override fun onCleared() {
        // Errors while unbinding are ignored.
        runCatching { MessagingService.calls?.unbind() }
    }

    companion object {
        /**
         * 24 × 3600 seconds, used whenever a chat's choice is 0.
         */
        const val DEFAULT_TTL_SEC = 86_400L   // 24 часа

        // Колбэки VoiceCall из startRtcForCall под именами, которыми их зовут StringLookupFunction, SwitchedOneArgFunction и SwitchedNoArgSupplier
        @JvmStatic fun sendLocalDescription(cm: CallManager, sdp: String): Any = cm.sendLocalDescription(sdp)
        @JvmStatic fun failRtcCall(cm: CallManager, reason: String): Any = cm.failWith(reason)
        @JvmStatic fun sendLocalIce(cm: CallManager, info: CallInfo, ice: JSONObject): Any = cm.sendLocalIce(ice, info.peerUid)
        @JvmStatic fun markRtcConnected(cm: CallManager): Any = cm.markConnected()
    }
}
