// Stands in for NotificationManagerCompat.areNotificationsEnabled under another name: compat.ChargeChecker, isAllowed() = check().
package checker;

import android.content.Context;

public class ChargeChecker extends compat.ChargeChecker {
    public ChargeChecker(Context context) {
        super(context);
    }

    public boolean isAllowed() {
        return check();
    }
}
