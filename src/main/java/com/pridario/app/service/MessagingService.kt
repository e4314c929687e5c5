/*
 * Runs as a foreground service that keeps messages and call signaling flowing while the app is off
 * screen. onStartCommand starts one daemon worker. That worker spawns a socket thread, then
 * repeatedly drains pending messages and sleeps in 5-second steps until the poll interval has
 * passed. The socket thread reopens the live connection each pass and feeds pushed envelopes
 * through a bounded queue to a separate pump thread. Both loops tick the shared CallManager and
 * compare its ring counter with lastRingTick to decide when to refresh the incoming-call
 * notification; every loop stops on the alive flag, which onDestroy clears.
 */
package com.pridario.app.service

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import b1.NotificationAction
import b1.NotificationBuilder
import com.pridario.app.DrawableIds
import com.pridario.app.StringIds
import com.pridario.app.data.CallManager
import com.pridario.app.data.MessageSender
import com.pridario.app.data.MessageStore
import com.pridario.app.data.MessageSync
import com.pridario.app.data.SecureStore
import com.pridario.app.data.TurnCredentials
import com.pridario.app.data.VoiceCall
import com.pridario.wire.Messenger
import com.pridario.wire.PridarioClient
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Foreground service that keeps a live connection to the server, polls for new messages and
 * shows message and call notifications.
 */
class MessagingService : Service() {

    @Volatile
    private var instance: MessagingService? = null

    /**
     * Set by onStartCommand through getAndSet, so only the first start launches the worker; every
     * loop uses it as its stop condition, and onDestroy clears it.
     */
    private val alive = AtomicBoolean(false)
    /**
     * Most recent socket opened by socketLoop, replaced on each reconnect; onDestroy closes it to
     * end the current session.
     */
    private var socket: PridarioClient.Socket? = null
    /**
     * Interrupted by onDestroy so that a sleep inside loop ends with InterruptedException.
     */
    private var worker: Thread? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        instance = this
        // Channels are created before the foreground notification that posts to CHANNEL_SERVICE.
        createChannels()
        // startForeground must be called on every launch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // On API 34 and later the foreground start goes through ForegroundNotifier instead of
            // calling startForeground directly.
            ForegroundNotifier.startForegroundNotification(this, foregroundNotification())
        } else {
            startForeground(NOTIF_ID, foregroundNotification())
        }
    }

    /** Silent, minimum-priority "connection protected" status notification. */
    private fun foregroundNotification(): Notification {
        // Tapping the status notification opens the app's launcher activity.
        val open = PendingIntent.getActivity(
            this, 0,
            packageManager.getLaunchIntentForPackage(packageName),
            PendingIntent.FLAG_IMMUTABLE
        )
        // Silent and alert-once, so re-posting it from updateServiceNotification makes no sound.
        return NotificationBuilder(this, CHANNEL_SERVICE)
            .setSmallIcon(android.R.drawable.stat_notify_chat)
            .setContentTitle("Pridario")
            .setContentText("Соединение защищено · сообщения шифруются на устройстве")
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setSilent(true)
            .setContentIntent(open)
            .setPriority(Notification.PRIORITY_MIN)
            .build()
    }

    /**
     * Last state of the status notification: it is shown only while the app is in the
     * background. Updated on every state change.
     */
    private var notifStateShown: Boolean? = null

    /**
     * Last CallManager ringTick value acted on; the worker loop and the socket loop both compare
     * against it, and a change makes whichever loop notices it call notifyIncomingCall.
     */
    @Volatile
    private var lastRingTick = 0

    /** True when the app process is in the foreground (UI visible) — checked via ActivityManager. */
    private fun isForegroundUi(): Boolean {
        // A missing service, a null process list or an empty one all count as background.
        val am = getSystemService(ActivityManager::class.java) ?: return false
        val procs = am.runningAppProcesses ?: return false
        if (procs.isEmpty()) return false
        // Only this package's process at IMPORTANCE_FOREGROUND counts; lower importance levels
        // such as visible count as background.
        return procs.any { it.processName == packageName && it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND }
    }

    /**
     * Posts the status notification while the UI is in the background and cancels it while the UI
     * is in front, calling NotificationManager only when the wanted state differs from
     * notifStateShown. With notifStateShown still null the first call always acts; later calls
     * with the same answer return at the comparison.
     */
    private fun updateServiceNotification() {
        // Does nothing before onStartCommand sets alive or after onDestroy clears it.
        if (!alive.get()) return
        val nm = getSystemService(NotificationManager::class.java) ?: return
        val shouldShow = !isForegroundUi()
        if (notifStateShown == shouldShow) return
        notifStateShown = shouldShow
        if (shouldShow) nm.notify(NOTIF_ID, foregroundNotification()) else nm.cancel(NOTIF_ID)
    }

    private fun createChannels() {
        val nm = getSystemService(NotificationManager::class.java) ?: return
        // Low-importance channel with no sound, vibration or badge, used for the status and
        // session-expired notifications.
        val service = NotificationChannel(
            CHANNEL_SERVICE, "Фоновое соединение", NotificationManager.IMPORTANCE_LOW
        ).apply {
            setShowBadge(false)
            setSound(null, null)
            enableVibration(false)
        }
        nm.createNotificationChannel(service)
        // The message channel goes through syncMessageChannel so its id matches the stored sound
        // and vibration settings.
        syncMessageChannel(this)
        // High-importance channel so incoming-call notifications can heads-up and vibrate like a
        // phone call.
        val calls = NotificationChannel(
            CHANNEL_CALLS, "Звонки", NotificationManager.IMPORTANCE_HIGH
        ).apply {
            enableVibration(true)
            // Starts at once, then vibrates 700 ms, pauses 600 ms, and repeats, giving three
            // pulses over 3300 ms.
            vibrationPattern = longArrayOf(0, 700, 600, 700, 600, 700)
            setBypassDnd(true)
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            setSound(
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE),
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build()
            )
        }
        nm.createNotificationChannel(calls)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // An explicit STOP intent ends the service and asks for no restart.
        if (intent?.action == ACTION_STOP) { stopSelf(); return START_NOT_STICKY }
        // START_STICKY restarts are redelivered as null intents — not a STOP.
        if (!alive.getAndSet(true)) startWorker()
        // A failure reading the account counts as signed out, so the service is then not
        // restarted.
        val logged = runCatching { SecureStore(this).account() != null }.getOrDefault(false)
        // Ask to be restarted only while an account is signed in.
        return if (logged) START_STICKY else START_NOT_STICKY
    }

    /**
     * Clearing alive first lets every loop exit at its next check. Closing the socket and
     * interrupting the worker then wake threads that are blocked in a session or a sleep.
     */
    override fun onDestroy() {
        instance = null
        alive.set(false)
        socket?.close()
        worker?.interrupt()
        isRunning = false
        // Release call resources once the service is gone.
        runCatching { callManager().release() }
        runCatching { VoiceCall.Companion.releaseFactory() }
        super.onDestroy()
    }

    /** Starts the sync worker: a live socket plus periodic polling. */
    private fun startWorker() {
        // Reached only when alive went from false to true, so one service instance starts at most
        // one worker.
        isRunning = true
        worker = Thread({ loop() }, "pridario-sync").apply { isDaemon = true; start() }
    }

    private fun loop() {
        try {
        val store = SecureStore(this)
        // With no signed-in account the service stops itself instead of polling.
        if (store.account() == null) { stopSelf(); return }
        val db = MessageStore(this)
        // If the API client or messenger cannot be built, the worker thread just ends and starts
        // no socket thread.
        val client = store.api() ?: return
        val messenger = store.messenger() ?: return
        // Delete, edit and clear events change existing history and post nothing. Other kinds show
        // their body, or a label from preview when the body is empty.
        val notify: (MessageSync.Incoming) -> Unit = MessagingCallback(this, 0)::invoke
        // Persistent live connection: the server pushes call signaling over it.
        Thread(MessagingRunnable(this, client, messenger, db, 0), "pridario-socket")
            .apply { isDaemon = true; start() }

        // Each round drains pending messages once, then waits pollMinutes before the next drain.
        while (alive.get()) {
            val drain = MessageSync.drainResult(client, messenger, db, store, notify)
            // A rejected session posts the expiry notice and stops the service.
            if (drain.unauthorized) {
                notifySessionExpired()
                stopSelf(); return
            }
            var waited = 0L
            // For example, the default 5 minutes gives 300_000 ms, which is 60 sleeps of 5 s, each
            // followed by a status check and a call check.
            val total = pollMinutes(this) * 60_000L
            while (alive.get() && waited < total) {
                // Short sleeps keep the call checks frequent and let a cleared alive flag end the
                // wait within about 5 s.
                Thread.sleep(5_000)
                waited += 5_000
                updateServiceNotification()
                // Drive the call manager between polls as well, so ring timeouts still fire
                // and incoming-call notifications still show.
                val cm = callManager()
                cm.tick()
                val tick = cm.ringTick.value
                if (tick != lastRingTick) {
                    lastRingTick = tick
                    notifyIncomingCall(cm)
                }
                // Once no call is ringing, the incoming-call notification is removed even when the
                // ring counter has not changed.
                if (cm.incoming.value == null) {
                    clearIncomingCallNotification()
                }
            }
        }
        } catch (_: InterruptedException) {
            // Service is being destroyed — normal shutdown, not an error worth logging.
        } catch (e: Exception) {
            // Any other failure is logged and ends this worker; the socket thread runs its own
            // loop on the alive flag.
            Log.w(TAG, "sync loop error: ${e.message}")
        }
    }

    /**
     * Returns the shared manager from ensureCalls. It hands over the companion's TURN credentials
     * only when the manager has none and credentials exist, so credentials already set are never
     * replaced here.
     */
    private fun callManager(): CallManager {
        val cm = ensureCalls()
        val t = turn
        if (cm.turn() == null && t != null) cm.setTurn(t)
        return cm
    }

    private fun clearIncomingCallNotification() {
        getSystemService(NotificationManager::class.java)?.cancel(NOTIF_INCOMING)
    }

    /** Wait (bounded ~60s) for the device to regain connectivity. */
    private fun noNetworkPause() {
        // Checks every 2 seconds, so it gives up after at most 30 checks; an interrupt ends the
        // wait at once.
        var waited = 0L
        while (alive.get() && !hasNetwork() && waited < 60_000L) {
            try { Thread.sleep(2_000); waited += 2_000 } catch (_: InterruptedException) { return }
        }
    }

    private fun hasNetwork(): Boolean {
        // A failing connectivity query counts as connected, so the socket loop still tries to
        // open.
        return try {
            val cm = getSystemService(ConnectivityManager::class.java) ?: return false
            // Looks only at the active network's INTERNET capability; no active network or no
            // capabilities gives false.
            cm.activeNetwork?.let { cm.getNetworkCapabilities(it)?.hasCapability(
                NetworkCapabilities.NET_CAPABILITY_INTERNET) } ?: false
        } catch (_: Exception) { true }
    }

    /**
     * Keeps a live socket open while the service is alive (reopening it when it ends), hands
     * pushed envelopes to a pump thread and drives the call manager.
     */
    private fun socketLoop(api: PridarioClient, messenger: Messenger, db: MessageStore) {
        // Each pass waits for connectivity, then sets up a fresh socket, queue, transport and pump
        // thread.
        while (alive.get()) {
            // If the network is still down after the bounded pause, the open is attempted anyway.
            if (!hasNetwork()) noNetworkPause()
            val s = api.openSocket()
            // Stored so onDestroy can close whichever socket is current.
            socket = s
            // Bounded, per-socket envelope queue; on overflow the oldest envelope is dropped.
            val q = LinkedBlockingQueue<Map<String, Any?>>(512)
            // The socket callback only queues the envelope; handling and notifying happen on the
            // pump thread.
            s.onEnvelope { env ->
                if (!q.offer(env)) { q.poll(); q.offer(env) }   // full → drop the oldest, keep the newest
            }
            // Raw text frames go straight to the call manager as signaling, apart from the
            // envelope path.
            s.onRawText(MessagingCallback(this, 1)::invoke)
            // Socket open and close states are forwarded so the call manager can track whether
            // signaling is reachable.
            s.onConnection(MessagingCallback(this, 2)::invoke)
            // Outgoing call signaling uses this socket until the next pass attaches a new
            // transport.
            callManager().attachTransport(SocketTransport(s))
            // Each poll waits up to 30 seconds so the pump rechecks alive regularly; a timeout or
            // an interrupt yields null and the loop continues.
            val pump = Thread(MessagingRunnable(this, q, messenger, db, 1), "pridario-push")
                .apply { isDaemon = true; start() }
            // Started only after the callbacks, transport and pump are in place.
            s.start()
            // Every 2 seconds this loop ticks the call manager, refreshes the ringing notification
            // when the counter moved, and updates the status notification.
            while (alive.get()) {
                Thread.sleep(2_000)
                // Drive call timers from this loop while the socket is up.
                val cm = callManager()
                cm.tick()
                val tick = cm.ringTick.value
                if (tick != lastRingTick) {
                    lastRingTick = tick
                    notifyIncomingCall(cm)
                }
                updateServiceNotification()
            }
            // The pump is interrupted and the socket closed before the outer loop checks alive
            // again.
            pump.interrupt()
            socket?.close()
        }
    }

    /** Sends call signaling over the given socket. */
    private class SocketTransport(private val s: PridarioClient.Socket) : MessageSender {
        /**
         * Returns whatever the socket's sendText reports.
         */
        override fun send(json: String): Boolean = s.sendText(json)
    }

    /**
     * A non-empty body is always used unchanged. Only an empty body falls back to a label by kind,
     * and unknown kinds get the generic label.
     */
    private fun preview(kind: String, body: String): String {
        if (body.isNotEmpty()) return body
        return when (kind) {
            "image" -> "Фотография"
            "video" -> "Видео"
            "voice" -> "Голосовое сообщение"
            "file" -> "Файл"
            else -> "Новое сообщение"
        }
    }

    private fun notifyMissedHere(peerLogin: String, peerUid: String) =
        notifyMissed(this, peerLogin, peerUid)

    // Chat title for a conversation, or a generic label when it is unknown.
    private fun titleFor(conv: String): String = try {
        // An unknown conversation or any store failure gives the generic label.
        MessageStore(this).chats().firstOrNull { it.conv == conv }?.title
            ?: "Новое сообщение"
    } catch (_: Exception) {
        "Новое сообщение"
    }

    /**
     * Posted on the quiet service channel with auto-cancel. Request code 7 keeps its PendingIntent
     * apart from the other launch intents in this class, which use 0, 2 and 3.
     */
    private fun notifySessionExpired() {
        val nm = getSystemService(NotificationManager::class.java) ?: return
        val open = packageManager.getLaunchIntentForPackage(packageName) ?: return
        val pi = PendingIntent.getActivity(
            this, 7, open,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val n = NotificationBuilder(this, CHANNEL_SERVICE)
            .setSmallIcon(DrawableIds.ic_stat_pridario)
            .setContentTitle(getString(StringIds.app_name))
            .setContentText(getString(StringIds.session_expired))
            .setContentIntent(pi)
            .setAutoCancel(true)
            .setPriority(Notification.PRIORITY_DEFAULT)
            .build()
        nm.notify(NOTIF_EXPIRED, n)
    }

    /**
     * Cancels the ringing notification when no call is incoming. Otherwise it respects the
     * push-off setting and posts an ongoing, full-screen call notification under NOTIF_INCOMING,
     * which the system removes after 45 s unless it is cancelled sooner.
     */
    private fun notifyIncomingCall(cm: CallManager) {
        val nm = getSystemService(NotificationManager::class.java) ?: return
        val inc = cm.incoming.value
        if (inc == null) { nm.cancel(NOTIF_INCOMING); return }
        if (pushOff(this)) return
        // Both the content tap and the full-screen intent open the app; FLAG_UPDATE_CURRENT
        // refreshes the PendingIntent already held under request code 2.
        val open = PendingIntent.getActivity(
            this, 2, packageManager.getLaunchIntentForPackage(packageName),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // Hidden previews show only the app name instead of the caller.
        val who = if (hidePreview(this)) "Pridario"
            else inc.peerLogin.ifBlank { inc.peerUid }
        val n = NotificationBuilder(this, CHANNEL_CALLS)
            .setSmallIcon(DrawableIds.ic_stat_pridario)
            .setContentTitle("Входящий звонок")
            .setContentText(who)
            .setContentIntent(open)
            .setFullScreenIntent(open, true)
            .setOngoing(true)
            .setAutoCancel(true)
            .setCategory(Notification.CATEGORY_CALL)
            .setPriority(Notification.PRIORITY_MAX)
            .setVisibility(Notification.VISIBILITY_PUBLIC)
            .setTimeoutAfter(45_000)
            .addAction(NotificationAction("Ответить", open))
            // Decline from the ringing notification via a broadcast, without opening the app.
            .addAction(NotificationAction(
                "Отклонить",
                PendingIntent.getBroadcast(
                    this, 4,
                    Intent(this, CallActionReceiver::class.java).setAction(ACTION_DECLINE_CALL),
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            ))
            .build()
        nm.notify(NOTIF_INCOMING, n)
    }

    /**
     * Checks the push-off setting and the per-conversation throttle before building anything, so
     * suppressed messages cost no store reads.
     */
    private fun notify(conv: String, text: String) {
        if (pushOff(this)) return  // the user turned notifications off entirely
        // A second message in the same conversation within 2 s is dropped, not queued for later.
        if (throttle(this, conv)) return
        val hidePreview = hidePreview(this)
        val nm = getSystemService(NotificationManager::class.java) ?: return
        val open = PendingIntent.getActivity(
            this, 0, packageManager.getLaunchIntentForPackage(packageName),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // The launcher badge takes the *total* unread, so read it back while we're here.
        val unread = try {
            // The badge count is the unread sum across all chats; a store failure leaves it at 0.
            MessageStore(this).chats().sumOf { it.unread }
        } catch (_: Exception) {
            0
        }
        val sound = soundOn(this)
        val vibrate = vibrateOn(this)
        // Channel sound and vibration are fixed at creation, so make sure the message channel
        // matches the current settings.
        syncMessageChannel(this)
        // With hidden previews neither the sender nor the message text is shown.
        val n = NotificationBuilder(this, msgChannelId)
            .setSmallIcon(android.R.drawable.stat_notify_chat)
            .setContentTitle(if (hidePreview) "Pridario" else titleFor(conv))
            .setContentText(
                if (hidePreview) "Новое сообщение" else text
            )
            .setSilent(!sound && !vibrate)
            .setVibrate(if (vibrate) longArrayOf(0, 120, 80, 120) else longArrayOf(0))
            .setContentIntent(open)
            .setAutoCancel(true)
            .setPriority(Notification.PRIORITY_HIGH)
            .setVisibility(if (hidePreview) Notification.VISIBILITY_SECRET else Notification.VISIBILITY_PRIVATE)
            .setNumber(unread)
            .build()
        // One slot per conversation so concurrent chats don't overwrite each other's notifications.
        nm.notify(conv.hashCode(), n)
    }

    /**
     * Holds settings helpers and process-wide state that outlives any single service instance.
     */
    companion object {
        private const val ACTION_START = "com.pridario.app.START"
        private const val ACTION_STOP = "com.pridario.app.STOP"
        private const val CHANNEL_SERVICE = "pridario_service"
        private const val CHANNEL_MESSAGES = "pridario_messages"
        private const val CHANNEL_CALLS = "pridario_calls"
        const val NOTIF_ID = 1001
        const val NOTIF_INCOMING = 1002
        private const val NOTIF_CALL = 1002
        const val ACTION_DECLINE_CALL = "com.pridario.app.DECLINE_CALL"
        private const val NOTIF_MISSED = 1003
        private const val NOTIF_EXPIRED = 1004
        private const val KEY_LAST_NOTIFY_CONV = "last_conv"
        private const val KEY_LAST_NOTIFY_AT = "last_at"
        /**
         * General settings file; the on/off, sound and vibration switches are in a separate
         * pridario_notify file.
         */
        private const val PREFS = "pridario_settings"
        private const val KEY_ONLY_BACKGROUND = "only_background"
        private const val KEY_POLL_MIN = "poll_minutes"
        private const val KEY_HIDE_PREVIEW = "hide_preview"
        private const val TAG = "PridarioService"

        /**
         * Written only through ensureCalls and shared by both loops of the service.
         */
        @Volatile
        var calls: CallManager? = null
            private set

        /**
         * True from startWorker until onDestroy; other code can read it, but only this class sets
         * it.
         */
        @Volatile
        var isRunning = false
            private set

        @Volatile
        var onCallUi: (() -> Unit)? = null

        @Volatile
        var onOutgoingRequested: (() -> Unit)? = null

        /** The open screen's view model: each stored message, so the chat shows it at once. */
        @Volatile
        var onIncoming: ((MessageSync.Incoming) -> Unit)? = null

        /**
         * Read by callManager() and handed to the manager when it has no TURN credentials yet.
         */
        @Volatile
        var turn: TurnCredentials? = null

        // Targets of the Java adapters: MessagingCallback (handleEvent, handleText, handleFlag) and
        // MessagingRunnable (runClient, drainQueue).
        @JvmStatic fun handleEvent(service: MessagingService, msg: MessageSync.Incoming): Any {
            onIncoming?.invoke(msg)
            if (msg.kind != "delete" && msg.kind != "edit" && msg.kind != "clear") {
                service.notify(msg.conv, service.preview(msg.kind, msg.body))
            }
            return Unit
        }
        /** On the main thread, as the call screen's actions: an offer that follows our "accept" finds the media session it starts. */
        @JvmStatic fun handleText(service: MessagingService, text: String): Any =
            Handler(Looper.getMainLooper()).post { service.callManager().onSignalText(text) }
        @JvmStatic fun handleFlag(service: MessagingService, open: Boolean): Any =
            if (open) service.callManager().onSignalOpen() else service.callManager().onSignalClosed()
        @JvmStatic fun runClient(service: MessagingService, api: PridarioClient, messenger: Messenger, db: MessageStore) =
            service.socketLoop(api, messenger, db)
        @JvmStatic fun drainQueue(service: MessagingService, queue: LinkedBlockingQueue<Map<String, Any?>>, messenger: Messenger, db: MessageStore) {
            while (service.alive.get()) {
                val env = try {
                    queue.poll(30, TimeUnit.SECONDS)
                } catch (_: InterruptedException) { null } ?: continue
                // A failing envelope is logged and skipped, so one bad envelope does not stop
                // the pump.
                try {
                    val msg = MessageSync.handleEnvelope(messenger, db, env)
                    if (msg != null) handleEvent(service, msg)
                } catch (e: Exception) {
                    Log.w(TAG, "cannot decrypt pushed envelope: ${e.message}")
                }
            }
        }

        /**
         * Synchronized so that two threads calling at the same moment cannot each create a
         * CallManager.
         */
        @Synchronized
        fun ensureCalls(): CallManager {
            var cm = calls
            if (cm == null) {
                cm = CallManager()
                calls = cm
            }
            return cm
        }

        /** Poke notifications hide the message text by default; off = show what actually arrived. */
        fun hidePreview(ctx: Context): Boolean =
            ctx.getSharedPreferences(PREFS, MODE_PRIVATE).getBoolean(KEY_HIDE_PREVIEW, true)
        fun setHidePreview(ctx: Context, on: Boolean) =
            ctx.getSharedPreferences(PREFS, MODE_PRIVATE).edit().putBoolean(KEY_HIDE_PREVIEW, on).apply()

        /** Shows a missed-call notification unless notifications are turned off. */
        fun notifyMissed(ctx: Context, peerLogin: String, peerUid: String) {
            // Uses the call channel with its ringtone settings. The fixed NOTIF_MISSED id means a
            // newer missed call replaces the older notification.
            if (pushOff(ctx)) return
            val nm = ctx.getSystemService(NotificationManager::class.java) ?: return
            val open = ctx.packageManager.getLaunchIntentForPackage(ctx.packageName) ?: return
            val pi = PendingIntent.getActivity(
                ctx, 3, open,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            // Hidden previews show only the app name instead of the caller.
            val who = if (hidePreview(ctx)) "Pridario"
                else peerLogin.ifBlank { peerUid }
            val n = NotificationBuilder(ctx, CHANNEL_CALLS)
                .setSmallIcon(android.R.drawable.stat_notify_missed_call)
                .setContentTitle("Пропущенный звонок")
                .setContentText(who)
                .setContentIntent(pi)
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_HIGH)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .build()
            nm.notify(NOTIF_MISSED, n)
        }

        /**
         * Returns true when the same conversation was notified less than 2 seconds ago;
         * otherwise records this conversation and time.
         */
        private fun throttle(ctx: Context, conv: String): Boolean {
            // The last conversation and time live in shared preferences, so they survive service
            // restarts and apply to every caller.
            val prefs = ctx.getSharedPreferences(PREFS, MODE_PRIVATE)
            val lastConv = prefs.getString(KEY_LAST_NOTIFY_CONV, null)
            val lastAt = prefs.getLong(KEY_LAST_NOTIFY_AT, 0L)
            val now = System.currentTimeMillis()
            // For example, with A recorded at t=1000, a call for A at t=2500 is throttled and the
            // record keeps 1000. A call for A at t=3100 (2100 ms later) posts and records 3100. A
            // call for B is never throttled by A's record but replaces it.
            val throttle = lastConv == conv && now - lastAt < 2_000L
            if (!throttle) {
                prefs.edit().putString(KEY_LAST_NOTIFY_CONV, conv).putLong(KEY_LAST_NOTIFY_AT, now).apply()
            }
            return throttle
        }

        /**
         * Defaults to true when the setting was never stored.
         */
        fun onlyInBackground(ctx: Context): Boolean =
            ctx.getSharedPreferences(PREFS, MODE_PRIVATE).getBoolean(KEY_ONLY_BACKGROUND, true)
        fun setOnlyInBackground(ctx: Context, on: Boolean) =
            ctx.getSharedPreferences(PREFS, MODE_PRIVATE).edit().putBoolean(KEY_ONLY_BACKGROUND, on).apply()

        /** Whether notifications are turned off (stored in pridario_notify). */
        fun pushOff(ctx: Context): Boolean =
            !ctx.getSharedPreferences("pridario_notify", MODE_PRIVATE).getBoolean("push", true)

        /** Notification sound setting (same prefs pridario_notify as pushOff). */
        fun soundOn(ctx: Context): Boolean =
            ctx.getSharedPreferences("pridario_notify", MODE_PRIVATE).getBoolean("sound", true)

        /** Notification vibration setting (same prefs pridario_notify as pushOff). */
        fun vibrateOn(ctx: Context): Boolean =
            ctx.getSharedPreferences("pridario_notify", MODE_PRIVATE).getBoolean("vibrate", true)

        // Id of the current message channel; it changes with the sound and vibration settings.
        // The call channel keeps its fixed ringtone and vibration.
        @Volatile private var msgChannelId = CHANNEL_MESSAGES

        /**
         * Creates or refreshes the message channel for the current sound and vibration settings.
         * Channel settings are fixed at creation, so a changed combination deletes the old
         * channel and creates one under a new id.
         */
        fun syncMessageChannel(ctx: Context) {
            val nm = ctx.getSystemService(NotificationManager::class.java) ?: return
            val sound = soundOn(ctx)
            val vibrate = vibrateOn(ctx)
            // Encodes both settings in the id; for example, sound on and vibration off gives
            // pridario_msg_sq, and there are four possible ids.
            val id = "pridario_msg_${if (sound) "s" else "n"}${if (vibrate) "v" else "q"}"
            // Returns early only when the id is unchanged and the channel still exists, so a
            // channel removed from outside is recreated.
            if (msgChannelId == id && nm.getNotificationChannel(id) != null) return
            // At process start msgChannelId is still CHANNEL_MESSAGES, so the first rebuild
            // deletes that id before creating the settings-specific channel.
            nm.deleteNotificationChannel(msgChannelId)
            val chan = NotificationChannel(id, "Сообщения", NotificationManager.IMPORTANCE_HIGH).apply {
                enableVibration(vibrate)
                vibrationPattern = longArrayOf(0, 120, 80, 120)   // a distinct double-tap, not a ring
                // With sound on, the default notification sound is set with null audio attributes.
                if (!sound) setSound(null, null)
                else setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), null)
                enableLights(true)
            }
            nm.createNotificationChannel(chan)
            msgChannelId = id
        }

        /** Background poll interval in minutes, clamped to 1..60. */
        fun pollMinutes(ctx: Context): Int =
            ctx.getSharedPreferences(PREFS, MODE_PRIVATE).getInt(KEY_POLL_MIN, 5).coerceIn(1, 60)

        /** Stores the background poll interval in minutes, clamped to 1..60. */
        fun setPollMinutes(ctx: Context, minutes: Int) =
            ctx.getSharedPreferences(PREFS, MODE_PRIVATE).edit().putInt(KEY_POLL_MIN, minutes.coerceIn(1, 60)).apply()

        /**
         * startForegroundService requires the service to enter the foreground promptly, which
         * onCreate does.
         */
        fun start(ctx: Context) {
            val intent = Intent(ctx, MessagingService::class.java).setAction(ACTION_START)
            ctx.startForegroundService(intent)
        }

        /**
         * stopService destroys the service directly, so onStartCommand never receives the
         * ACTION_STOP set on this intent.
         */
        fun stop(ctx: Context) {
            ctx.stopService(Intent(ctx, MessagingService::class.java).setAction(ACTION_STOP))
        }
    }
}
