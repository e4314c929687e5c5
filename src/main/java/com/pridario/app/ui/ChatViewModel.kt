/*
 * Holds the chat UI state as StateFlows (screen, own login, online peers, error text, reply
 * target) and runs server work on the IO dispatcher. login and register build a PridarioClient, save
 * the account, load device keys, create the Messenger, top up prekeys and start calls. Only after
 * that are api and me set. Later calls such as sendMedia and searchUsers read api and messenger,
 * so they fail or return empty until a login or register has succeeded. Any failure becomes the
 * message in error, and TURN and presence results feed the call service and the online set.
 */
package com.pridario.app.ui

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pridario.app.data.IceConfigParser
import com.pridario.app.data.MediaService
import com.pridario.app.data.MessageDb
import com.pridario.app.data.SecureStore
import com.pridario.app.data.TurnConfig
import com.pridario.app.service.MessagingService
import com.pridario.crypto.DeviceKeys
import com.pridario.wire.Messenger
import com.pridario.wire.PridarioClient
import com.pridario.wire.UserHit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// ── ViewModel ──
class ChatViewModel(
    private val store: SecureStore,
    private val db: MessageDb,
    private val media: MediaService,
) : ViewModel() {
    /** Состояние экрана. Единый источник навигации. */
    private val _screen = MutableStateFlow<ScreenState>(Splash)
    /**
     * Read-only view for the UI; only this class changes the screen, and it starts at Splash.
     */
    val screen: StateFlow<ScreenState> = _screen

    private val _me = MutableStateFlow<String?>(null)
    /**
     * Stays null until login or register finishes, then holds the login the server returned.
     */
    val me: StateFlow<String?> = _me
    /** uid'ы собеседников, которые сейчас онлайн. */
    private val _online = MutableStateFlow<Set<String>>(emptySet())
    /**
     * Each update assigns a new set, so the set a collector already received is never changed in
     * place.
     */
    val online: StateFlow<Set<String>> = _online
    /** Уведомления об ошибках отправки. */
    private val _error = MutableStateFlow<String?>(null)
    /**
     * Holds the last failure's message; it may be null when the exception had no message.
     */
    val error: StateFlow<String?> = _error

    /**
     * Public to read but set only here, as the last part of a successful login or register; null
     * means no session.
     */
    var api: PridarioClient? = null
        private set
    /**
     * Built from the client, device keys and the session store; sendMedia needs it for encryption.
     */
    private var messenger: Messenger? = null
    private var keys: DeviceKeys? = null

    /** Reply-to для следующего отправленного сообщения. */
    private val _replyTo = MutableStateFlow<TimedEntry?>(null)
    val replyTo: StateFlow<TimedEntry?> = _replyTo

    /** Последний полученный TURN и время его получения. */
    private var lastTurn: TurnConfig? = null
    /**
     * Milliseconds since the epoch when lastTurn was stored; 0 means no TURN has been fetched yet.
     */
    private var turnFetchedAt = 0L

    /** Вход: логин на сервере, сохранение аккаунта, ключи и запуск звонков. */
    fun login(server: String, login: String, password: String) {
        // The launch runs on the main dispatcher, so the catch can write error after the IO block
        // throws.
        viewModelScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    val srv = normalizeServer(server)
                    val client = PridarioClient(srv, 1L)
                    client.login(login, password)
                    val keys = store.loadOrCreateDeviceKeys()
                    // The client must have uid, login and token after login; if any is missing,
                    // the account is not saved and api stays null.
                    val uid = client.uid ?: throw IllegalStateException("сервер не вернул uid")
                    val accountLogin = client.login ?: throw IllegalStateException("сервер не вернул логин")
                    val token = client.token ?: throw IllegalStateException("сервер не вернул токен")
                    store.saveAccount(SecureStore.Account(uid, accountLogin, token, srv, 1L))
                    this@ChatViewModel.keys = keys
                    messenger = Messenger(client, keys, store.sessionStore())
                    topUpPrekeys(client, keys)
                    // api is assigned after messenger and the prekey top-up, so a failure in those
                    // steps leaves no half-ready client visible.
                    api = client
                    _me.value = client.login
                    startCalls(client, srv, token)
                }
            } catch (e: Exception) {
                _error.value = e.message
            }
        }
    }

    /** Регистрация по приглашению с последующим входом. Пустое имя заменяется логином. */
    fun register(server: String, login: String, password: String, invite: String, displayName: String) {
        viewModelScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    val srv = normalizeServer(server)
                    val client = PridarioClient(srv, 1L)
                    // A blank or whitespace-only display name is sent as the login, for example "
                    // " becomes "alice".
                    client.register(login, password, invite, if (displayName.isBlank()) login else displayName)
                    val keys = store.loadOrCreateDeviceKeys()
                    val uid = client.uid ?: throw IllegalStateException("сервер не вернул uid")
                    val accountLogin = client.login ?: throw IllegalStateException("сервер не вернул логин")
                    val token = client.token ?: throw IllegalStateException("сервер не вернул токен")
                    store.saveAccount(SecureStore.Account(uid, accountLogin, token, srv, 1L))
                    this@ChatViewModel.keys = keys
                    messenger = Messenger(client, keys, store.sessionStore())
                    topUpPrekeys(client, keys)
                    api = client
                    _me.value = client.login
                    startCalls(client, srv, token)
                }
            } catch (e: Exception) {
                _error.value = e.message
            }
        }
    }

    /** Сообщает, что локально чат очищен, а собеседнику отправить не удалось. */
    private fun reportClearNotSent(e: Exception) {
        viewModelScope.launch {
            withContext(Dispatchers.Main) {
                // The chat is already cleared locally, so only the send failure is reported, and
                // the exception text is added after the fixed prefix.
                _error.value = "У вас очищено. Собеседнику не отправлено: " + e.message
            }
        }
    }

    /** Перестраивает ленту беседы и подставляет собеседника в открытый чат, если он сменился. */
    fun onConversationChanged(conv: String, sender: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            var uid: String? = null
            // Own messages never change the peer. For example, if sender equals api.uid then uid
            // stays null and only the feed is rebuilt.
            if (sender != null && sender != api?.uid) uid = sender
            withContext(Dispatchers.Main) {
                rebuildItems(conv)
                val value = _screen.value
                if (uid != null && value is ChatScreen) {
                    // Only the chat that is open for this conversation is updated, and only when
                    // its peer differs, which avoids a useless screen emission.
                    if (value.convId == conv && value.peerUid != uid) {
                        _screen.value = value.copy(peerUid = uid)
                    }
                }
            }
        }
    }

    /**
     * Sorts in ascending at order; sortedBy is stable, so entries with equal timestamps keep their
     * input order.
     */
    private fun sortedByTime(entries: List<TimedEntry>): List<TimedEntry> = entries.sortedBy { it.at }

    /** Запрашивает присутствие собеседника и обновляет набор онлайн. */
    private fun refreshPresence(client: PridarioClient, uid: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val res = client.presence(listOf(uid))
                withContext(Dispatchers.Main) {
                    val set = _online.value.toMutableSet()
                    // A missing key counts as offline, so a peer missing from the reply is removed
                    // from the set.
                    if (res[uid] == true) {
                        set.add(uid)
                    } else {
                        set.remove(uid)
                    }
                    _online.value = set
                }
            } catch (e: Exception) {
                // Присутствие необязательно: ошибки запроса пропускаются.
            }
        }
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

    /** Поиск пользователей; без соединения — пустой список. */
    fun searchUsers(q: String, onResult: (List<UserHit>) -> Unit) {
        viewModelScope.launch {
            val hits = try {
                withContext(Dispatchers.IO) {
                    // With no client yet, the result is an empty list and not an error.
                    api?.searchUsers(q) ?: emptyList()
                }
            } catch (e: Exception) {
                emptyList()
            }
            // Runs on the main dispatcher, so the callback can touch UI state.
            onResult(hits)
        }
    }

    /** Отправка вложения (image / video / голос) в открытый чат. */
    fun sendMedia(kind: String, uri: Uri, mime: String, durationMs: Long) {
        // The open chat is captured once, so navigating away during the upload still sends to the
        // original conversation.
        val scr = _screen.value as? ChatScreen ?: return
        viewModelScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    val client = api ?: throw IllegalStateException("нет соединения")
                    val messenger = this@ChatViewModel.messenger ?: throw IllegalStateException("нет ключей")
                    val peerUid = scr.peerUid ?: throw IllegalStateException("нет собеседника")
                    val prepared = when (kind) {
                        "image" -> media.prepareImage(uri, mime)
                        "video" -> media.prepareVideo(uri, mime, durationMs)
                        else -> media.prepareVoice(media.copyToCache(uri, ".m4a"), durationMs)
                    }
                    val payload = media.upload(client, scr.convId, prepared)
                    val ttl = effectiveTtl()
                    // The payload is encrypted for the peer on each send, while the database
                    // stores the plaintext payload.
                    val msgId = client.sendHealing(scr.convId, scr.peerUid, "msg", messenger.encryptFor(peerUid, payload), ttl)
                    val now = System.currentTimeMillis()
                    db.insertMessage(
                        scr.convId, msgId, client.uid ?: "", true, "", kind,
                        String(payload, Charsets.UTF_8), now, "sent",
                        if (ttl > 0L) ttl * 1000 + now else 0L,
                    )
                    withContext(Dispatchers.Main) {
                        // The feed is rebuilt on Main only after the row is inserted, so the new
                        // message shows up at once.
                        rebuildItems(scr.convId)
                    }
                }
            } catch (e: Exception) {
                _error.value = e.message
            }
        }
    }

    /** Сбрасывает цитируемое сообщение. */
    fun clearReply() {
        viewModelScope.launch(Dispatchers.IO) {
            withContext(Dispatchers.Main) {
                // The value is set on Main, so reset follows other UI-side updates of replyTo.
                _replyTo.value = null
            }
        }
    }
}
