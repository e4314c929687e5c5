/*
 * Calls startForeground on the service, always with notification id MessagingService.NOTIF_ID and one fixed foreground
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
		service.startForeground( MessagingService.NOTIF_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE );
	}
}
