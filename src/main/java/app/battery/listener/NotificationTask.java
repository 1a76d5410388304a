/*
 * A TimerTask that posts a prepared notification under a fixed id when the timer fires. Every
 * mode, including unlisted values, makes the same notify call, so mode does not change the
 * outcome.
 */
package app.battery.listener;

import android.app.Notification;
import android.app.NotificationManager;

import java.util.TimerTask;

public final class NotificationTask extends TimerTask {
    public final int mode;
    public final NotificationManager notificationManager;
    /**
     * Posting again under an id that is already shown replaces that notification instead of adding
     * a second one.
     */
    public final int notificationId;
    public final Notification notification;

    public NotificationTask(NotificationManager notificationManager, int notificationId, Notification notification, int mode) {
        this.mode = mode;
        this.notificationManager = notificationManager;
        this.notificationId = notificationId;
        this.notification = notification;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        switch (mode) {
            case 0:
                notificationManager.notify(notificationId, notification);
                return;
            case 1:
                notificationManager.notify(notificationId, notification);
                return;
            case 2:
                notificationManager.notify(notificationId, notification);
                return;
            default:
                notificationManager.notify(notificationId, notification);
                return;
        }
    }
}
