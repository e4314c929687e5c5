/*
 * Checks each broadcast against three wake-up actions, then looks up a stored account through
 * SecureStore, and only then calls MessagingService.start inside a catch of Throwable that passes
 * any failure to ReceiverErrors.log.
 */
package com.pridario.app.service

import common.ReceiverErrors
import com.pridario.app.data.SecureStore
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Starts the background messaging service after a reboot or after the app package was replaced.
 * Without an account there is nothing to start. Errors while starting the service are logged and
 * swallowed.
 */
class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // QUICKBOOT_POWERON is matched as a raw string because Intent has no constant for it, and
        // any other action leaves wake false so the receiver returns before reading storage.
        val wake = intent.action == Intent.ACTION_BOOT_COMPLETED ||
            intent.action == Intent.ACTION_MY_PACKAGE_REPLACED ||
            intent.action == "android.intent.action.QUICKBOOT_POWERON"   // OEM fast boot
        if (!wake) return
        // No account: nothing to start.
        if (SecureStore(context).account() == null) return
        try {
            MessagingService.start(context)
        } catch (t: Throwable) {
            ReceiverErrors.log(t)
        }
    }
}
