/*
 * Click handler bound to an AlwaysTopTouchService, which also serves as the Context for every
 * call. Action 0 only stops that service. Any other action also clears the game-mode flag, cancels
 * the alarm aimed at AlarmReceiver and starts BatteryManageService if it is not running.
 */
package app.battery.util;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;

import altelix.app.battery.charge.notification.BatteryManageService;
import altelix.app.battery.charge.notification.common.AlarmReceiver;
import altelix.app.battery.charge.notification.common.AlwaysTopTouchService;

public final class ServiceStopClickListener
        implements View.OnClickListener {
    public final int action;

    public final AlwaysTopTouchService service;

    public ServiceStopClickListener(AlwaysTopTouchService service, int action) {
        this.action = action;
        this.service = service;
    }

    @Override
    public final void onClick(View view) {
        Context context = service;
        switch (action) {
            // The default label sits before case 0 but still matches only values other than 0,
            // since label order does not affect dispatch.
            default:
                // nGameMode = false
                SharedPreferences.Editor editor = context.getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE).edit();
                editor.putBoolean("nGameMode", false);
                editor.apply();
                // end game mode
                context.stopService(new Intent(context.getApplicationContext(), AlwaysTopTouchService.class));
                // Cancelling only matches an alarm whose PendingIntent has the same request code
                // 2018 and an equal intent to the one that scheduled it.
                AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                Intent intent = new Intent(context.getApplicationContext(), AlarmReceiver.class);
                // From Android 12 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE
                // is added only there.
                if(Build.VERSION.SDK_INT >=  Build.VERSION_CODES.S) {
                    PendingIntent sender = PendingIntent.getBroadcast(context.getApplicationContext(), 2018, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    alarmManager.cancel(sender);
                } else {
                    PendingIntent sender = PendingIntent.getBroadcast(context.getApplicationContext(), 2018, intent, 0);
                    alarmManager.cancel(sender);
                }
                // Any exception during the lookup leaves this false, so the service is started
                // anyway.
                boolean isServiceRunning = false;
                try {
                    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    for (ActivityManager.RunningServiceInfo runningService : manager.getRunningServices(Integer.MAX_VALUE)) {
                        if ("altelix.app.battery.charge.notification.BatteryManageService".equals(runningService.service.getClassName())) {
                            isServiceRunning = true;
                        }
                    }
                } catch (Exception ignored) { }
                // startService on an already running service would deliver another start command,
                // which this check avoids.
                if (!isServiceRunning) {
                    intent = new Intent(context.getApplicationContext(), BatteryManageService.class);
                    context.startService(intent);
                }
                break;
            case 0:
                // AlwaysTopTouch services
                context.stopService(new Intent(context.getApplicationContext(), AlwaysTopTouchService.class));
                break;
        }
    }
}
