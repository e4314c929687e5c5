/*
 * Reacts only to the DECLINE_CALL broadcast by asking MessagingService.calls to decline the
 * ringing call, then cancels notification NOTIF_INCOMING whether or not declining succeeded.
 */
package com.pridario.app.service

import common.ReceiverErrors
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Handles the incoming-call notification action "Decline" (reject the ringing call).
 * Any error while declining is logged and swallowed.
 */
class CallActionReceiver : BroadcastReceiver() {
    override fun onReceive(ctx: Context, intent: Intent) {
        if (intent.action != MessagingService.ACTION_DECLINE_CALL) return
        try {
            // When calls is null the ?. operator skips the decline without error, yet the
            // notification is still cancelled below.
            MessagingService.calls?.declineIncoming()
        } catch (t: Throwable) {
            ReceiverErrors.log(t)
        }
        // Remove the ringing notification so the declined call is no longer shown.
        val nm = ctx.getSystemService(NotificationManager::class.java)
        nm?.cancel(MessagingService.NOTIF_INCOMING)
    }
}
