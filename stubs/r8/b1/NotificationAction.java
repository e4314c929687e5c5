// Shrunk name of androidx.core's NotificationCompat.Action with its two-argument form (no icon).
package b1;

import android.app.Notification;
import android.app.PendingIntent;
import android.graphics.drawable.Icon;

public final class NotificationAction {
    final Notification.Action action;

    public NotificationAction(CharSequence title, PendingIntent intent) {
        action = new Notification.Action.Builder((Icon) null, title, intent).build();
    }
}
