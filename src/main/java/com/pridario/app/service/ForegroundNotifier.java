/*
 * Calls startForeground on the service, always with notification id 1001 and one fixed foreground
 * service type.
 */
package com.pridario.app.service;

import android.app.Notification;

/** Static helper that starts the messaging service in the foreground. */
public abstract class ForegroundNotifier
{
	// 1073741824 is the special-use foreground service type.
	public static void startForegroundNotification( MessagingService sync, Notification n )
	{
		sync.startForeground( 1001, n, 1073741824 );
	}
}
