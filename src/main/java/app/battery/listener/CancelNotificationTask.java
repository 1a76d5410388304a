/*
 * Timer job for PluginNotiPinkActivity: mode 0 cancels every notification this app has posted, and
 * any other mode finishes the activity.
 */
package app.battery.listener;

import android.app.NotificationManager;
import android.content.Context;

import altelix.app.battery.charge.notification.PluginNotiPinkActivity;

import java.util.TimerTask;

public final class CancelNotificationTask extends TimerTask {
    public final int mode;
    public final PluginNotiPinkActivity activity;
    public CancelNotificationTask(PluginNotiPinkActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
    @Override
    public final void run() {
        switch (mode) {
            case 0 -> {
                // run() executes on the Timer's background thread, not on the UI thread.
                final NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancelAll();
            }
            default -> activity.finish();
        }
    }
}
