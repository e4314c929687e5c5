/*
 * Keeps this device's secrets in the app's private preferences: the signed-in account, the device
 * keys (made once and kept across logouts), the ratchet sessions (through SessionCodec), the
 * one-time private keys, the sync cursor, the PIN hash and the biometric flag. Every read goes to
 * the preferences, so the view model and the service see each other's writes; changes are made
 * under one lock. From the account it builds the API client and the Messenger.
 */
package com.pridario.app.data

import android.content.Context
import com.pridario.crypto.Bytes
import com.pridario.crypto.DeviceKeys
import com.pridario.crypto.Kdf
import com.pridario.crypto.MiniJson
import com.pridario.crypto.SessionState
import com.pridario.crypto.X3DH
import com.pridario.wire.MemorySessionStore
import com.pridario.wire.Messenger
import com.pridario.wire.PridarioClient
import com.pridario.wire.SessionStore
import java.security.MessageDigest

/** Хранилище аккаунта, ключей и сессий устройства. */
class SecureStore(context: Context) {

    data class Account(val uid: String, val login: String, val token: String, val server: String, val deviceId: Long)

    private val prefs = context.getSharedPreferences("pridario_secure", Context.MODE_PRIVATE)

    /** null — вход не выполнен. */
    fun account(): Account? {
        val token = prefs.getString("token", null) ?: return null
        return Account(prefs.getString("uid", "")!!, prefs.getString("login", "")!!, token,
            prefs.getString("server", "")!!, prefs.getLong("device_id", 1L))
    }

    fun saveAccount(a: Account) {
        prefs.edit().putString("uid", a.uid).putString("login", a.login).putString("token", a.token)
            .putString("server", a.server).putLong("device_id", a.deviceId).commit()
    }

    /** Ключи и сессии остаются на устройстве. */
    fun clearAccount() {
        prefs.edit().remove("uid").remove("login").remove("token").remove("server").remove("device_id").commit()
    }

    fun loadOrCreateDeviceKeys(): DeviceKeys = synchronized(LOCK) {
        prefs.getString("device_keys", null)?.let { return decodeKeys(MiniJson.parseObject(it)) }
        val keys = X3DH.generateDeviceKeys(Bytes.readU32(Bytes.random(4)) or 1L, 1L)
        prefs.edit().putString("device_keys", encodeKeys(keys)).commit()
        keys
    }

    private fun encodeKeys(k: DeviceKeys): String = MiniJson.write(mapOf(
        "ik" to Bytes.toB64(k.identityPriv), "ip" to Bytes.toB64(k.identityPub),
        "sk" to Bytes.toB64(k.signingKey), "sp" to Bytes.toB64(k.signingPub),
        "reg" to k.registrationId, "spk" to Bytes.toB64(k.signedPreKeyPriv),
        "spp" to Bytes.toB64(k.signedPreKeyPub), "spid" to k.signedPreKeyId,
        "sig" to Bytes.toB64(k.signedPreKeySig),
    ))

    private fun decodeKeys(m: Map<String, Any?>): DeviceKeys {
        fun b(key: String) = Bytes.fromB64(MiniJson.str(m, key))
        return DeviceKeys(
            identityPriv = b("ik"), identityPub = b("ip"), signingKey = b("sk"), signingPub = b("sp"),
            registrationId = MiniJson.num(m, "reg"), signedPreKeyPriv = b("spk"),
            signedPreKeyPub = b("spp"), signedPreKeyId = MiniJson.num(m, "spid"), signedPreKeySig = b("sig"),
        )
    }

    /** Сессии, привязки к устройствам собеседников и одноразовые ключи — из настроек, с записью после каждого изменения. */
    fun sessionStore(): SessionStore = object : SessionStore {
        private fun <T> use(write: Boolean, block: (MemorySessionStore) -> T): T = synchronized(LOCK) {
            val sessions = prefs.getString("sessions", null)?.let { SessionCodec.decodeAll(it).toMutableMap() } ?: mutableMapOf()
            val peers = loadMap("peers").mapValues { it.value as String }.toMutableMap()
            val otks = loadOneTimeKeys()
            val result = block(MemorySessionStore(sessions, peers, otks))
            if (write) prefs.edit().putString("sessions", SessionCodec.encodeAll(sessions))
                .putString("peers", MiniJson.write(peers)).putString("otk", encodeOneTimeKeys(otks)).commit()
            result
        }
        override fun session(sessionId: String) = use(false) { it.session(sessionId) }
        override fun sessionForPeer(peerUid: String, peerDevice: Long) = use(false) { it.sessionForPeer(peerUid, peerDevice) }
        override fun hasOneTimeKey(id: Long) = use(false) { it.hasOneTimeKey(id) }
        override fun put(session: SessionState) = use(true) { it.put(session) }
        override fun bindPeer(sessionId: String, peerUid: String, peerDevice: Long) = use(true) { it.bindPeer(sessionId, peerUid, peerDevice) }
        override fun takeOneTimeKey(id: Long) = use(true) { it.takeOneTimeKey(id) }
    }

    private fun loadMap(key: String): Map<String, Any?> =
        prefs.getString(key, null)?.let { MiniJson.parseObject(it) } ?: emptyMap()

    private fun loadOneTimeKeys(): MutableMap<Long, ByteArray> =
        loadMap("otk").entries.associate { it.key.toLong() to Bytes.fromB64(it.value as String) }.toMutableMap()

    private fun encodeOneTimeKeys(m: Map<Long, ByteArray>): String =
        MiniJson.write(m.entries.associate { it.key.toString() to Bytes.toB64(it.value) })

    /** Новые закрытые одноразовые ключи добавляются к ещё не использованным. */
    fun saveOneTimeKeys(privates: Map<Long, ByteArray>) {
        synchronized(LOCK) { prefs.edit().putString("otk", encodeOneTimeKeys(loadOneTimeKeys() + privates)).commit() }
    }

    /** Курсор синхронизации (after_id). */
    fun cursor(): Long = prefs.getLong("cursor", 0L)
    fun setCursor(v: Long) { prefs.edit().putLong("cursor", v).commit() }

    fun api(): PridarioClient? {
        val a = account() ?: return null
        return PridarioClient(a.server, a.deviceId).apply { setToken(a.token); setUid(a.uid); setLogin(a.login) }
    }

    fun messenger(): Messenger? = Messenger(api() ?: return null, loadOrCreateDeviceKeys(), sessionStore())

    // ---- Пин-код ----
    fun pinHash(): String? = prefs.getString("pin_hash", null)

    /** null — снять пин-код. */
    fun setPin(pin: String?) {
        if (pin == null) { prefs.edit().remove("pin_hash").remove("pin_salt").commit(); return }
        val salt = Bytes.random(16)
        prefs.edit().putString("pin_salt", Bytes.toB64(salt)).putString("pin_hash", hashPin(salt, pin)).commit()
    }

    fun checkPin(pin: String): Boolean {
        val hash = pinHash() ?: return false
        val salt = Bytes.fromB64(prefs.getString("pin_salt", null) ?: return false)
        return MessageDigest.isEqual(hash.toByteArray(), hashPin(salt, pin).toByteArray())
    }

    private fun hashPin(salt: ByteArray, pin: String): String = Bytes.toHex(Kdf.sha256(salt, pin.toByteArray()))

    var biometricEnabled: Boolean
        get() = prefs.getBoolean("biometric", false)
        set(v) { prefs.edit().putBoolean("biometric", v).commit() }

    private companion object {
        val LOCK = Any()
    }
}
