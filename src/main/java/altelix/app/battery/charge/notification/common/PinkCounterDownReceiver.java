/*
 * Handles a charge-complete broadcast by recording state through PrefWriteTask and then alerting
 * the user through showChargeAlert. On Android 10 and later the alert is a high-importance
 * notification that opens PinkMainActivity. On older versions PinkMainActivity is launched
 * directly. Both paths pass the battery ratio and the action "TRICKLE_FULL".
 */
package altelix.app.battery.charge.notification.common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.music.ui.PrefWriteTask;


import altelix.app.battery.charge.notification.PinkMainActivity;
import altelix.app.battery.charge.notification.R;

import notifications.NotificationBuilder;

public class PinkCounterDownReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {

        context.getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE);

        try {

            // If this write or anything after it throws, the catch block still writes "nIsAlarm"
            // and shows the alert, but "fullStartDt" may not be written.
            new PrefWriteTask(context, "fullStartDt").execute(("").split(","));

            new PrefWriteTask(context, "nIsAlarm").execute(("1").split(","));

            int ratio;

            // If the sender gave no "ratio" extra, 100 is used.
            ratio = intent.getIntExtra("ratio", 100);

            showChargeAlert(context, ratio);

        } catch (Exception ignored) {
            new PrefWriteTask(context, "nIsAlarm").execute(("1").split(","));

            int ratio;

            ratio = intent.getIntExtra("ratio", 100);

            showChargeAlert(context, ratio);
        }

    }

    /**
     * Public and static, so it can be called without a receiver instance. It needs a Context that
     * can start activities with FLAG_ACTIVITY_NEW_TASK.
     */
    public static void showChargeAlert(Context context, int ratio) {

        context.getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE);

        // Greater than P means API 29 (Android 10) or later. Only that branch uses
        // NotificationChannel, which needs API 26 or later.
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            // The result lies between 0 and 9999. For example, 123456789 % 10000 = 6789. It also
            // serves as the PendingIntent request code, so each alert gets its own PendingIntent
            // unless two times give the same remainder, in which case the later alert replaces the
            // earlier one.
            int notificationId = (int) (System.currentTimeMillis() % 10000);

            /** Notification */
            /** Intent */
            Intent intentNoti = new Intent(context, PinkMainActivity.class);
            intentNoti.putExtra("ratio", ratio);
            intentNoti.putExtra("action", "TRICKLE_FULL");
            intentNoti.putExtra("NOTIFICATION_ID", notificationId);
            // CLEAR_TOP together with SINGLE_TOP reuses an existing PinkMainActivity at the top of
            // the task and delivers this intent to it instead of stacking a new copy.
            intentNoti.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intentNoti.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            PendingIntent pendingIntent;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(context, notificationId, intentNoti, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(context, notificationId, intentNoti, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            NotificationChannel channel = new NotificationChannel("channel-complete", context.getResources().getString(R.string.cont_44), NotificationManager.IMPORTANCE_HIGH);
            NotificationBuilder builder = new NotificationBuilder(context, "channel-complete");
            builder.setContentText(context.getResources().getString(R.string.info_contents_txt_5));
            builder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
            builder.priority = Notification.PRIORITY_MAX;
            builder.category = Notification.CATEGORY_REMINDER;
            builder.notification.icon = R.drawable.push_icon;
            builder.setContentIntent(pendingIntent);

            Notification noti = builder.build();
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel with an id that already exists does not change its importance, so
            // running this on every alert is harmless.
            notificationManager.createNotificationChannel(channel);
            notificationManager.notify(notificationId, noti);
        } else {

            Intent intent = new Intent(context, PinkMainActivity.class);
            intent.putExtra("ratio", ratio);
            intent.putExtra("action", "TRICKLE_FULL");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // NEW_TASK is needed because a receiver's context is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

    }
}
