// Stands in for androidx.core ServiceCompat.startForeground, with the notification id 2020 fixed.
package services;

import android.app.Notification;
import android.app.Service;
import android.os.Build;

public class ForegroundHelper {
    /**
     * No id is taken, so all callers share one notification slot and each later call replaces the
     * notification shown.
     */
    public static void startForeground(Service service, Notification notification, int type) {
        if (Build.VERSION.SDK_INT >= 29) {
            service.startForeground(2020, notification, type);
        } else {
            service.startForeground(2020, notification);
        }
    }
}
