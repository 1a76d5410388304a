// Stands in for NotificationManagerCompat.areNotificationsEnabled: whether the app may post notifications.
package compat;

import android.app.NotificationManager;
import android.content.Context;

public class ChargeChecker {
    private final Context context;

    public ChargeChecker(Context context) {
        this.context = context;
    }

    public boolean check() {
        return context.getSystemService(NotificationManager.class).areNotificationsEnabled();
    }
}
