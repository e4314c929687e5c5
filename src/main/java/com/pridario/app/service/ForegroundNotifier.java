/*
 * Calls startForeground on the service, always with notification id 1001 and one fixed foreground
 * service type.
 */
package com.pridario.app.service;

import android.app.Notification;
import android.content.pm.ServiceInfo;

/** Static helper that starts the messaging service in the foreground. */
public abstract class ForegroundNotifier
{
	public static void startForegroundNotification( MessagingService service, Notification notification )
	{
		service.startForeground( 1001, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE );
	}
}
