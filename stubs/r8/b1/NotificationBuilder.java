// Shrunk name of androidx.core's NotificationCompat.Builder: the setters the service calls, on Android's Notification.Builder.
package b1;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

@SuppressWarnings("deprecation")
public final class NotificationBuilder {
    private final Notification.Builder b;

    public NotificationBuilder(Context context, String channelId) {
        // Needs API 26, whereas NotificationCompat.Builder accepts a channel id on older releases
        // and ignores it there.
        b = new Notification.Builder(context, channelId);
    }

    public NotificationBuilder setSmallIcon(int icon) { b.setSmallIcon(icon); return this; }

    public NotificationBuilder setContentTitle(CharSequence title) { b.setContentTitle(title); return this; }

    public NotificationBuilder setContentText(CharSequence text) { b.setContentText(text); return this; }

    public NotificationBuilder setOngoing(boolean ongoing) { b.setOngoing(ongoing); return this; }

    public NotificationBuilder setOnlyAlertOnce(boolean once) { b.setOnlyAlertOnce(once); return this; }

    /**
     * Platform setSilent exists only from API 31; NotificationCompat.Builder offers it on older
     * releases too.
     */
    public NotificationBuilder setSilent(boolean silent) { b.setSilent(silent); return this; }

    public NotificationBuilder setContentIntent(PendingIntent intent) { b.setContentIntent(intent); return this; }

    public NotificationBuilder setPriority(int priority) { b.setPriority(priority); return this; }

    public NotificationBuilder setAutoCancel(boolean autoCancel) { b.setAutoCancel(autoCancel); return this; }

    public NotificationBuilder setFullScreenIntent(PendingIntent intent, boolean highPriority) {
        b.setFullScreenIntent(intent, highPriority);
        return this;
    }

    public NotificationBuilder setCategory(String category) { b.setCategory(category); return this; }

    public NotificationBuilder setVisibility(int visibility) { b.setVisibility(visibility); return this; }

    public NotificationBuilder setTimeoutAfter(long durationMs) { b.setTimeoutAfter(durationMs); return this; }

    public NotificationBuilder addAction(NotificationAction action) { b.addAction(action.action); return this; }

    public NotificationBuilder setVibrate(long[] pattern) { b.setVibrate(pattern); return this; }

    public NotificationBuilder setNumber(int number) { b.setNumber(number); return this; }

    public Notification build() { return b.build(); }
}
