// Stands in for NotificationManagerCompat.areNotificationsEnabled under another name: the same as compat.ChargeChecker.
package util;

import android.content.Context;

public class ChargeChecker extends compat.ChargeChecker {
    public ChargeChecker(Context context) {
        super(context);
    }
}
