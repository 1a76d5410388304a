/*
 * Posts high-priority notifications that all open PinkMainActivity, through the shared post
 * method. The two public helpers only build the text and pick the channel; post creates the
 * channel where the API level needs one, picks an id and attaches the tap intent.
 */
package notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;

import altelix.app.battery.charge.notification.PinkMainActivity;
import altelix.app.battery.charge.notification.R;

/**
 * Plain notices posted instead of the alert screens. Tapping one opens the main screen without an
 * alert action, so the alert is not started again.
 */
public class NotificationHelper {
    public static void showChargeCompleteNotification(Context context) {
        post(context, "channel-complete", context.getString(R.string.info_contents_txt_5));
    }

    // The health texts of BatteryManageService.showDangerAlert.
    public static void showHealthNotification(Context context, int health) {
        String text = context.getString(R.string.content_txt_67) + " | ";
        // Health values other than these three add nothing, so the text then ends in " | ".
        if (health == BatteryManager.BATTERY_HEALTH_OVERHEAT) {
            text += context.getString(R.string.content_txt_64);
        } else if (health == BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE) {
            text += context.getString(R.string.content_txt_65);
        } else if (health == BatteryManager.BATTERY_HEALTH_COLD) {
            text += context.getString(R.string.content_txt_66);
        }
        post(context, "channel-danger-alert", text);
    }

    public static void post(Context context, String channelId, String text) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists is allowed, so this runs on every post; all
            // channels get the same name string.
            manager.createNotificationChannel(new NotificationChannel(channelId, context.getString(R.string.cont_44), NotificationManager.IMPORTANCE_HIGH));
            builder = new Notification.Builder(context, channelId);
        } else {
            builder = new Notification.Builder(context).setPriority(Notification.PRIORITY_HIGH);
        }
        // The current time in ms modulo 10000 gives 0 to 9999. Two posts exactly 10 s apart share
        // an id, so the later notification replaces the earlier one, and FLAG_UPDATE_CURRENT
        // updates the PendingIntent with that same request code.
        int id = (int) (System.currentTimeMillis() % 10000);
        Intent intent = new Intent(context, PinkMainActivity.class);
        // CLEAR_TOP with SINGLE_TOP hands the intent to a running main screen instead of stacking
        // another; NEW_TASK is needed because context may not be an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        builder.setSmallIcon(R.drawable.push_icon)
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        manager.notify(id, builder.build());
    }
}
