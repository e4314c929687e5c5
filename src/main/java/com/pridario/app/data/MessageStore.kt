/*
 * Stores a messenger's local state in one SQLite file: messages, a chat list with previews and
 * unread counts, peers' identity keys and a call log. The constructor opens the file, creates or
 * migrates the tables and builds the unique (conv, seq) index that message upserts depend on. Each
 * message insert also upserts the chat row. The chat title and peer uid are resolved through a
 * fallback chain of chat row, first incoming sender, single known key and LoginStore. Deletes,
 * edits and TTL purges recompute the stored preview text, and call_log is created lazily before
 * every access.
 */
package com.pridario.app.data

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import java.io.File

/**
 * Локальная БД сообщений (SQLite).
 */
class MessageStore(context: Context) {

    /**
     * The one connection that every method uses; it is assigned once in init, before any table is
     * touched.
     */
    private val sql: SQLiteDatabase

    init {
        val file = context.getDatabasePath("pridario.db")
        // Creates the databases directory if it is missing, because openOrCreateDatabase creates
        // the file but not its parent folders.
        file.parentFile?.mkdirs()
        sql = SQLiteDatabase.openOrCreateDatabase(file, null)
        // LoginStore is given peers.tsv in the same directory as the database, before any title
        // lookup in this class can reach it.
        LoginStore.INSTANCE.init(File(context.getDatabasePath("pridario.db").parentFile, "peers.tsv"))
        sql.execSQL(
            """CREATE TABLE IF NOT EXISTS messages(
            id INTEGER PRIMARY KEY AUTOINCREMENT,
            conv TEXT NOT NULL, seq INTEGER NOT NULL, sender TEXT NOT NULL,
            outgoing INTEGER NOT NULL, body TEXT NOT NULL, kind TEXT NOT NULL,
            attach TEXT, created_at INTEGER NOT NULL, status TEXT NOT NULL DEFAULT 'sent',
            expires_at INTEGER NOT NULL DEFAULT 0)"""
        )
        sql.execSQL(
            """CREATE TABLE IF NOT EXISTS peer_keys(
            peer_uid TEXT PRIMARY KEY, identity_pub TEXT NOT NULL,
            first_seen INTEGER NOT NULL, verified INTEGER NOT NULL DEFAULT 0)"""
        )
        sql.execSQL(
            """CREATE TABLE IF NOT EXISTS chats(
            conv TEXT PRIMARY KEY, title TEXT NOT NULL, peer_uid TEXT,
            last_seq INTEGER NOT NULL DEFAULT 0, last_text TEXT, unread INTEGER NOT NULL DEFAULT 0,
            updated_at INTEGER NOT NULL)"""
        )
        // Runs before the indexes are created and before any read, so the SELECTs that name
        // reply_to, deleted and edited_at also work on files made by the older messages schema.
        migrateMessages()
        sql.execSQL("CREATE INDEX IF NOT EXISTS idx_conv ON messages(conv, seq)")
        migrateChats()
        // Убрать дубли и закрепить уникальность (conv,seq).
        runCatching {
            // Keeps only the highest id for each (conv, seq) pair, so the unique index below can
            // be built over old data. For example, ids 5 and 9 that both hold ("a", 3) leave only
            // row 9. If either statement throws, construction still completes.
            sql.execSQL("DELETE FROM messages WHERE id NOT IN (SELECT MAX(id) FROM messages GROUP BY conv, seq)")
            // insertMessage's ON CONFLICT(conv,seq) clause requires this unique index.
            sql.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS idx_conv_seq ON messages(conv, seq)")
        }
    }

    private fun columnsOf(table: String): Set<String> {
        val set = mutableSetOf<String>()
        runCatching {
            sql.rawQuery("PRAGMA table_info($table)", null).use { c -> while (c.moveToNext()) set += c.getString(1) }
        }
        return set
    }

    /**
     * Called before every call_log access instead of in init, so a database that was created
     * without the table gets it the first time it is used.
     */
    private fun ensureCallsTable() {
        sql.execSQL(
            """CREATE TABLE IF NOT EXISTS call_log(
            id INTEGER PRIMARY KEY AUTOINCREMENT,
            conv TEXT NOT NULL, peer TEXT NOT NULL, outgoing INTEGER NOT NULL,
            started_at INTEGER NOT NULL, duration_sec INTEGER NOT NULL DEFAULT 0,
            video INTEGER NOT NULL DEFAULT 0, missed INTEGER NOT NULL DEFAULT 0,
            expires_at INTEGER NOT NULL DEFAULT 0)"""
        )
    }

    // Миграция старых БД: добавить недостающие колонки.
    private fun migrateMessages() {
        // Each missing column is added with a NOT NULL DEFAULT 0 clause, so the rows already
        // present read 0, which the rest of the code treats as "none", "not deleted" or "never
        // edited".
        val msgCols = columnsOf("messages")
        for ((col, ddl) in mapOf("expires_at" to "INTEGER NOT NULL DEFAULT 0",
                "reply_to" to "INTEGER NOT NULL DEFAULT 0", "deleted" to "INTEGER NOT NULL DEFAULT 0",
                "edited_at" to "INTEGER NOT NULL DEFAULT 0")) {
            if (col !in msgCols) sql.execSQL("ALTER TABLE messages ADD COLUMN $col $ddl")
        }
    }

    private fun migrateChats() {
        val chatCols = columnsOf("chats")
        for ((col, ddl) in mapOf("peer_uid" to "TEXT", "last_seq" to "INTEGER NOT NULL DEFAULT 0",
                "last_text" to "TEXT", "unread" to "INTEGER NOT NULL DEFAULT 0", "updated_at" to "INTEGER NOT NULL DEFAULT 0")) {
            if (col !in chatCols) sql.execSQL("ALTER TABLE chats ADD COLUMN $col $ddl")
        }
    }

    /** Журнал звонков чата по времени начала. */
    fun callLog(conv: String): List<CallEntry> {
        ensureCallsTable()
        val out = ArrayList<CallEntry>()
        sql.rawQuery("SELECT id,conv,peer,outgoing,started_at,duration_sec,video,missed,expires_at FROM call_log WHERE conv=? ORDER BY started_at ASC", arrayOf(conv)).use { c ->
            while (c.moveToNext()) out.add(CallEntry(c.getLong(0), c.getString(1), c.getString(2), c.getInt(3) == 1,
                c.getLong(4), c.getLong(5), c.getInt(6) == 1, c.getInt(7) == 1, c.getLong(8)))
        }
        // Entries are in ascending started_at order, oldest call first.
        return out
    }

    /** Удалить запись о звонке. */
    fun deleteCall(id: Long) { ensureCallsTable(); sql.execSQL("DELETE FROM call_log WHERE id=?", arrayOf(id)) }

    /**
     * Besides logging the call, it sets the chat's updated_at to the call start, so a chat with a
     * recent call moves up in chats(). If no chat row exists for conv, the UPDATE changes nothing.
     */
    fun insertCall(conv: String, peer: String, outgoing: Boolean, startedAt: Long, durationSec: Long, video: Boolean, missed: Boolean, expiresAt: Long) {
        ensureCallsTable()
        sql.execSQL("INSERT INTO call_log(conv,peer,outgoing,started_at,duration_sec,video,missed,expires_at) VALUES(?,?,?,?,?,?,?,?)",
            arrayOf<Any?>(conv, peer, if (outgoing) 1 else 0, startedAt, durationSec, if (video) 1 else 0, if (missed) 1 else 0, expiresAt))
        sql.execSQL("UPDATE chats SET updated_at=? WHERE conv=?", arrayOf<Any?>(startedAt, conv))
    }

    /**
     * expiresAt uses the same convention as messages: 0 or less means no TTL.
     */
    data class CallEntry(val id: Long, val conv: String, val peer: String, val outgoing: Boolean, val startedAt: Long, val durationSec: Long, val video: Boolean, val missed: Boolean, val expiresAt: Long) {
        /**
         * Milliseconds left before expiry, never negative. With expiresAt=10000 and now=7000 it
         * returns 3000. With now=12000 it returns 0, and a non-positive expiresAt also gives 0.
         */
        fun remaining(now: Long = System.currentTimeMillis()): Long = if (expiresAt <= 0) 0L else (expiresAt - now).coerceAtLeast(0L)
    }

    /**
     * Returns the most recently updated chats first.
     */
    fun chats(): List<LocalChat> {
        val out = mutableListOf<LocalChat>()
        sql.rawQuery(
            "SELECT conv,title,peer_uid,last_text,unread,updated_at FROM chats ORDER BY updated_at DESC",
            null
        ).use { c -> while (c.moveToNext()) out.add(LocalChat(c.getString(0), c.getString(1) ?: "", c.getString(2), c.getString(3) ?: "", c.getInt(4), c.getLong(5))) }
        return out
            .map {
                // A blank title, or one equal to the conv id, is treated as a placeholder and
                // resolved with titleFor. The resolved value is only returned and is not written
                // back.
                val title = if (it.title.isBlank() || it.title == it.conv) titleFor(it.conv) else it.title
                val peer = it.peerUid?.takeIf(String::isNotBlank) ?: peerUidFor(it.conv)
                // The original object is returned when neither field changes, so copy runs only
                // for chats that were actually repaired.
                if (title == it.title && peer == it.peerUid) it else it.copy(title = title, peerUid = peer)
            }
    }

    /** uid собеседника: из чата, по первому входящему сообщению или по единственному известному ключу. */
    private fun peerUidFor(conv: String): String? =
        sql.rawQuery("SELECT peer_uid FROM chats WHERE conv=? AND peer_uid IS NOT NULL LIMIT 1", arrayOf(conv))
            .use { c -> if (c.moveToFirst()) c.getString(0)?.takeIf { it.isNotBlank() } else null }
            ?: sql.rawQuery(
                "SELECT sender FROM messages WHERE conv=? AND sender<>'' AND outgoing=0 ORDER BY seq ASC LIMIT 1",
                arrayOf(conv),
            ).use { c -> if (c.moveToFirst()) c.getString(0)?.takeIf { it.isNotBlank() } else null }
            ?: runCatching {
                // This last fallback returns a uid only when exactly one distinct non-blank peer
                // key is known. LIMIT 2 with singleOrNull means that two stored peers give null.
                // Because it is wrapped in runCatching, a failed query also gives null.
                sql.rawQuery(
                    "SELECT DISTINCT peer_uid FROM peer_keys LIMIT 2",
                    null,
                ).use { c ->
                    buildList {
                        while (c.moveToNext()) c.getString(0)?.takeIf { it.isNotBlank() }?.let(::add)
                    }.singleOrNull()
                }
            }.getOrNull()

    /**
     * Finds a real title, meaning one that is neither empty nor the conv id, of any chat linked to
     * peerUid. It returns "" when there is no match or the query fails.
     */
    fun chatTitleForPeer(peerUid: String): String =
        runCatching {
            sql.rawQuery(
                "SELECT title FROM chats WHERE peer_uid=? AND title<>'' AND title<>conv LIMIT 1",
                arrayOf(peerUid),
            ).use { c -> if (c.moveToFirst()) c.getString(0) ?: "" else "" }
        }.getOrDefault("")

    @Suppress("TooGenericExceptionCaught")
    private fun titleFor(conv: String): String {
        // Reads the stored title itself, not the resolved one, so chats() and insertMessage see
        // the same source.
        val existing = runCatching {
            sql.rawQuery("SELECT title FROM chats WHERE conv=?", arrayOf(conv)).use { c -> if (c.moveToFirst()) c.getString(0) ?: "" else "" }
        }.getOrDefault("")
        if (existing.isNotBlank() && existing != conv) return existing
        // The resolution order after the stored title is LoginStore for the peer uid, then another
        // chat's real title for that uid, then the fixed fallback text "Собеседник".
        peerUidFor(conv)?.let { uid -> LoginStore.INSTANCE.get(uid)?.let { return it }; loginFor(uid)?.takeIf(String::isNotBlank)?.let { return it } }
        return "Собеседник"
    }

    /** Логин собеседника по названию его чата; null, если неизвестен. */
    fun loginFor(uid: String): String? = runCatching { chatTitleForPeer(uid).takeIf(String::isNotBlank) }.getOrNull()

    fun rememberLogin(uid: String, login: String) {
        // Blank values are ignored, so an empty login never replaces a stored one.
        if (uid.isBlank() || login.isBlank()) return
        LoginStore.INSTANCE.put(uid, login)
        runCatching {
            // Only placeholder titles (empty, or equal to conv) are replaced, so a title that is
            // already set for the peer survives.
            sql.execSQL("UPDATE chats SET title=? WHERE peer_uid=? AND (title='' OR title=conv)", arrayOf(login, uid))
        }
    }

    fun messages(conv: String, limit: Int = 300): List<LocalMessage> {
        val out = mutableListOf<LocalMessage>()
        // The newest limit messages are read (seq DESC) and returned oldest first.
        sql.rawQuery(
            "SELECT seq,sender,outgoing,body,kind,attach,created_at,status,expires_at,reply_to,deleted,edited_at FROM messages WHERE conv=? ORDER BY seq DESC LIMIT ?",
            arrayOf(conv, limit.toString())
        ).use { c ->
            while (c.moveToNext()) {
                out.add(LocalMessage(c.getLong(0), c.getString(1), c.getInt(2) == 1, c.getString(3), c.getString(4), c.getString(5), c.getLong(6), c.getString(7), c.getLong(8), c.getLong(9), c.getInt(10) == 1, c.getLong(11)))
            }
        }
        return out.asReversed()
    }

    /** Удалить сообщение и обновить превью чата. */
    fun markDeleted(conv: String, seq: Long) { sql.execSQL("DELETE FROM messages WHERE conv=? AND seq=?", arrayOf<Any?>(conv, seq)); fixLastText(conv) }
    /**
     * Changes body and edited_at but keeps seq, so the message keeps its position. The preview is
     * then recomputed in case it was the last message.
     */
    fun markEdited(conv: String, seq: Long, body: String, editedAt: Long) { sql.execSQL("UPDATE messages SET body=?, edited_at=? WHERE conv=? AND seq=?", arrayOf<Any?>(body, editedAt, conv, seq)); fixLastText(conv) }
    /**
     * Sets the chat preview from the message with the highest seq that is still stored. A row with
     * deleted=1 shows the "Сообщение удалено" text, and a chat with no messages left gets "".
     */
    private fun fixLastText(conv: String) {
        sql.execSQL("UPDATE chats SET last_text = COALESCE((SELECT CASE WHEN deleted=1 THEN 'Сообщение удалено' ELSE body END FROM messages WHERE messages.conv = chats.conv ORDER BY seq DESC LIMIT 1), '') WHERE conv = ?", arrayOf(conv))
    }

    /** Удаляет сообщения и звонки с истёкшим TTL. Возвращает число оставшихся сообщений. */
    fun purgeExpired(now: Long = System.currentTimeMillis()): Int {
        // Expired calls are removed in runCatching, so a call_log failure does not stop the
        // message purge. An expires_at of 0 marks a row with no TTL, which is never purged.
        runCatching { ensureCallsTable(); sql.execSQL("DELETE FROM call_log WHERE expires_at > 0 AND expires_at <= ?", arrayOf(now)) }
        sql.execSQL("DELETE FROM messages WHERE expires_at > 0 AND expires_at <= ?", arrayOf(now))
        // The count covers all conversations, not one chat.
        val remaining = sql.rawQuery("SELECT COUNT(*) FROM messages", null).use { c ->
            if (c.moveToNext()) c.getInt(0) else 0
        }
        // Only chats that still show a preview are recomputed. If a chat's last messages expired,
        // its preview becomes the body of the newest message left, or "" if none are left.
        sql.execSQL("UPDATE chats SET last_text = COALESCE((SELECT body FROM messages WHERE messages.conv = chats.conv ORDER BY seq DESC LIMIT 1), '') WHERE last_text <> ''")
        return remaining
    }

    fun peerKey(peerUid: String): PeerKey? =
        sql.rawQuery("SELECT identity_pub,first_seen,verified FROM peer_keys WHERE peer_uid=?", arrayOf(peerUid)).use { c ->
            if (c.moveToFirst()) PeerKey(c.getString(0), c.getLong(1), c.getInt(2) == 1) else null
        }

    /**
     * An unknown peer returns false. Only a key that differs from a stored one counts as a change,
     * and nothing is written here.
     */
    fun peerKeyChanged(peerUid: String, identityPub: String): Boolean {
        val known = peerKey(peerUid) ?: return false
        return known.identityPub != identityPub
    }

    /** Прочитанное. */
    fun markRead(conv: String) { sql.execSQL("UPDATE chats SET unread=0 WHERE conv=?", arrayOf(conv)) }

    /**
     * seq is bound as a string, the same way limit is in messages().
     */
    fun message(conv: String, seq: Long): LocalMessage? =
        sql.rawQuery("SELECT seq,sender,outgoing,body,kind,attach,created_at,status,expires_at,reply_to,deleted,edited_at FROM messages WHERE conv=? AND seq=? LIMIT 1", arrayOf(conv, seq.toString())).use { c ->
            if (c.moveToNext()) LocalMessage(c.getLong(0), c.getString(1), c.getInt(2) == 1, c.getString(3), c.getString(4), c.getString(5), c.getLong(6), c.getString(7), c.getLong(8), c.getLong(9), c.getInt(10) == 1, c.getLong(11)) else null
        }
    /** Запомнить ключ собеседника; true, если известный ключ сменился (подтверждение сбрасывается). */
    fun rememberPeerKey(peerUid: String, identityPub: String): Boolean {
        // First contact stores the key unverified with the current time as first_seen and returns
        // false. The same key also returns false. A different key replaces identity_pub, clears
        // verified and keeps the original first_seen.
        val old = peerKey(peerUid)
        if (old == null) {
            sql.execSQL(
                "INSERT OR REPLACE INTO peer_keys(peer_uid,identity_pub,first_seen,verified) VALUES(?,?,?,0)",
                arrayOf<Any?>(peerUid, identityPub, System.currentTimeMillis()),
            )
            return false
        }
        if (old.identityPub == identityPub) return false
        sql.execSQL("UPDATE peer_keys SET identity_pub=?, verified=0 WHERE peer_uid=?", arrayOf(identityPub, peerUid))
        return true
    }

    fun markPeerVerified(peerUid: String, verified: Boolean) {
        sql.execSQL(
            "UPDATE peer_keys SET verified=? WHERE peer_uid=?",
            arrayOf<Any?>(if (verified) 1 else 0, peerUid),
        )
    }

    /**
     * If peerUid is null, an existing chat row is left as it is. The INSERT OR IGNORE only creates
     * the row when it is missing.
     */
    fun saveChat(conv: String, title: String, peerUid: String?) {
        // Only a real title is recorded in LoginStore; a title that equals the conv id is not.
        if (peerUid != null && title.isNotBlank() && title != conv) LoginStore.INSTANCE.put(peerUid, title)
        sql.execSQL(
            "INSERT OR IGNORE INTO chats(conv,title,peer_uid,updated_at) VALUES(?,?,?,?)",
            arrayOf<Any?>(conv, title, peerUid, System.currentTimeMillis()),
        )
        if (peerUid != null) {
            // When a peer is known, this overwrites the title and peer_uid even if the row existed
            // before, unlike the INSERT above.
            sql.execSQL("UPDATE chats SET title=?, peer_uid=? WHERE conv=?", arrayOf(title, peerUid, conv))
        }
    }

    fun insertMessage(
        conv: String, seq: Long, sender: String, outgoing: Boolean,
        body: String, kind: String, attach: String?, createdAt: Long, status: String = "sent", expiresAt: Long = 0L, replyTo: Long = 0L
    ) {
        // An upsert: a repeated (conv, seq) updates the content fields but keeps the original
        // sender, outgoing flag and created_at. deleted and edited_at are not touched.
        val repeated = sql.rawQuery("SELECT 1 FROM messages WHERE conv=? AND seq=?", arrayOf(conv, seq.toString())).use { it.moveToFirst() }
        sql.execSQL(
            """INSERT INTO messages(conv,seq,sender,outgoing,body,kind,attach,created_at,status,expires_at,reply_to)
               VALUES(?,?,?,?,?,?,?,?,?,?,?)
               ON CONFLICT(conv,seq) DO UPDATE SET body=excluded.body, kind=excluded.kind,
                 attach=excluded.attach, status=excluded.status, expires_at=excluded.expires_at,
                 reply_to=excluded.reply_to""",
            arrayOf<Any?>(conv, seq, sender, if (outgoing) 1 else 0, body, kind, attach, createdAt, status, expiresAt, replyTo)
        )
        // Обновить список чатов; чужие сообщения дают +1 к непрочитанным.
        val title = titleFor(conv)
        // Both lookups run after the message row exists, so a chat's first incoming message
        // already gives its sender as the peer uid.
        val peerUid = peerUidFor(conv)
        // The value is bound twice. The first copy is the unread count for a new chat row, and the
        // trailing ? is what an existing row adds. For example, an incoming message to a chat with
        // unread=2 makes it 3; a repeated one adds nothing.
        val add = if (outgoing || repeated) 0 else 1
        // title and peer_uid are set only when the chat row is created. The conflict branch
        // updates only last_seq, last_text, unread and updated_at; an older seq leaves last_seq and
        // the preview as they are. The preview keeps the first 80 characters of the body.
        sql.execSQL(
            """INSERT INTO chats(conv,title,peer_uid,last_seq,last_text,unread,updated_at)
               VALUES(?,?,?,?,?,?,?)
               ON CONFLICT(conv) DO UPDATE SET last_seq=MAX(chats.last_seq, excluded.last_seq),
                 last_text=CASE WHEN excluded.last_seq >= chats.last_seq THEN excluded.last_text ELSE chats.last_text END,
                 unread=chats.unread+?, updated_at=excluded.updated_at""",
            arrayOf<Any?>(conv, title, peerUid, seq, body.take(80), add, createdAt, add)
        )
    }

    /**
     * A substring match over every conversation, capped at 100 rows. There is no ORDER BY and no
     * conv column in the result.
     */
    fun search(q: String): List<LocalMessage> {
        val out = mutableListOf<LocalMessage>()
        sql.rawQuery(
            "SELECT seq,sender,outgoing,body,kind,attach,created_at,status,expires_at FROM messages WHERE body LIKE ? LIMIT 100",
            arrayOf("%$q%")
        ).use { c ->
            while (c.moveToNext()) {
                out.add(LocalMessage(c.getLong(0), c.getString(1), c.getInt(2) == 1, c.getString(3),
                    c.getString(4), c.getString(5), c.getLong(6), c.getString(7), c.getLong(8)))
            }
        }
        return out
    }

    /** Очистить переписку и звонки, оставив пустой чат в списке. */
    @Suppress("TooGenericExceptionCaught")
    fun clearChat(conv: String) {
        // Leaves the chat row in place with an empty preview and zero unread, unlike deleteChat,
        // which removes it.
        runCatching { ensureCallsTable(); sql.execSQL("DELETE FROM call_log WHERE conv=?", arrayOf(conv)) }
        sql.execSQL("DELETE FROM messages WHERE conv=?", arrayOf(conv))
        sql.execSQL("UPDATE chats SET last_text='', unread=0 WHERE conv=?", arrayOf(conv))
    }

    /** Удалить чат насовсем: сообщения + сам чат из списка. «Очистить» оставляет пустой чат. */
    @Suppress("TooGenericExceptionCaught")
    fun deleteChat(conv: String) {
        runCatching { ensureCallsTable(); sql.execSQL("DELETE FROM call_log WHERE conv=?", arrayOf(conv)) }
        sql.execSQL("DELETE FROM messages WHERE conv=?", arrayOf(conv))
        sql.execSQL("DELETE FROM chats WHERE conv=?", arrayOf(conv))
    }

    /** Полная очистка сообщений, чатов и журнала звонков. */
    fun wipeAll() {
        // peer_keys is not emptied, so stored identity keys and verification flags survive a full
        // wipe.
        sql.execSQL("DELETE FROM messages"); sql.execSQL("DELETE FROM chats")
        runCatching { sql.execSQL("DELETE FROM call_log") }
    }

    /**
     * One stored row of peer_keys: the identity key, when it was first stored and whether it was
     * marked verified.
     */
    data class PeerKey(val identityPub: String, val firstSeen: Long, val verified: Boolean)
}
