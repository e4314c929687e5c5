/*
 * Runs MessagingService under Robolectric against a StubServer with user A's account saved in
 * SecureStore. It checks message notifications, stopping on an expired session, and the boot
 * receiver. signInA saves the account and publishes keys as login would. startService marks the
 * network online, then creates and starts the service. awaitNotification polls the shadow
 * NotificationManager with real sleeps.
 */
package com.pridario.app.service

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.pridario.app.StringIds
import com.pridario.app.data.SecureStore
import com.pridario.crypto.X3DH
import com.pridario.server.StubServer
import com.pridario.wire.MemorySessionStore
import com.pridario.wire.Messenger
import com.pridario.wire.Payload
import com.pridario.wire.PridarioClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowNetworkCapabilities

// The background service on the replacement server, with user A signed in on this device.
@RunWith(RobolectricTestRunner::class)
class MessagingServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A var, so the restart test can replace the server on the same port.
     */
    private var server = StubServer(invites = listOf("a", "b")).start()
    private val base = "http://127.0.0.1:${server.port}"
    private var service: ServiceController<MessagingService>? = null

    @After fun stop() { service?.destroy(); server.stop() }

    /** A registers, and the device keeps the account and publishes its keys, as login does. */
    private fun signInA(): PridarioClient {
        val a = PridarioClient(base, 5).apply { register("anna", "password-1", "a") }
        val store = SecureStore(app)
        store.saveAccount(SecureStore.Account(a.myUid, a.getLogin()!!, a.getToken()!!, base, 5))
        // Publishes the device keys that SecureStore loads or creates, with an empty list as the
        // second argument.
        a.publishKeys(store.loadOrCreateDeviceKeys(), emptyList())
        return a
    }

    private fun startService() {
        // the device is online
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        // Creates the service, then delivers a start command with flags 0 and start id 1.
        service = Robolectric.buildService(MessagingService::class.java).create().startCommand(0, 1)
    }

    private fun awaitNotification(id: Int): Notification? {
        val nm = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Polls up to 100 times at 100 ms, about 10 s, and returns null when the notification
        // never appears.
        repeat(100) { nm.getNotification(id)?.let { return it }; Thread.sleep(100) }
        return null
    }

    @Test fun aMessageFromBInTheBackgroundBringsItsTextAndUnreadCount() {
        // Turns preview hiding off, so the message text can appear in the notification.
        MessagingService.setHidePreview(app, false)
        val a = signInA()
        startService()   // no activity runs: A is in the background
        val b = PridarioClient(base, 1).apply { register("boris", "password-2", "b") }
        // until A's live socket is up
        repeat(100) { if (b.presence(listOf(a.myUid))[a.myUid] != true) Thread.sleep(100) }
        val conv = b.openDirect(a.myUid)
        // B encrypts with throwaway device keys and an in-memory store, as a fresh device would.
        b.send(conv, "msg", Messenger(b, X3DH.generateDeviceKeys(3, 1), MemorySessionStore()).encryptFor(a.myUid, Payload.text("привет")))

        // The notification is looked up under the conversation's hash code, and a single message
        // must give a count of 1.
        val n = awaitNotification(conv.hashCode())!!
        assertEquals("привет", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals(1, n.number)
    }

    @Test fun aRestartedServerExpiresTheSessionAndTheServiceStops() {
        signInA()
        server.stop()
        // A new server on the same port, without the earlier registration; the test expects A's
        // saved session to be refused.
        server = StubServer(port = base.substringAfterLast(':').toInt()).start()
        startService()

        val n = awaitNotification(1004)!!
        assertEquals(app.getString(StringIds.session_expired), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // the worker stops the service right after posting the notice
        repeat(50) { if (!shadowOf(service!!.get()).isStoppedBySelf) Thread.sleep(100) }
        assertTrue(shadowOf(service!!.get()).isStoppedBySelf)
    }

    @Test fun bootStartsTheServiceOnlyWithASavedAccount() {
        fun boot(): Intent? {
            // Broadcasts boot completion, runs the main looper so the receiver handles it, then
            // returns the next service start the app requested.
            app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
            shadowOf(app.mainLooper).idle()
            return shadowOf(app).nextStartedService
        }
        // With no saved account, boot must start nothing.
        assertNull(boot())
        signInA()
        assertEquals(MessagingService::class.java.name, boot()?.component?.className)
    }
}
