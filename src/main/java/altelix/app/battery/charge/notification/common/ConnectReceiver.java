/*
 * On each broadcast it receives, this starts BatteryManageService and schedules
 * ServiceAlarmReceiver to run later, where the check for a running service happens. Every step is
 * inside one try block, so if starting the service throws, the alarm is not scheduled either, and
 * nothing is reported.
 */
package altelix.app.battery.charge.notification.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;


import altelix.app.battery.charge.notification.BatteryManageService;

public class ConnectReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {

        try {
            // Background starts of plain services are restricted from Android O, so that path goes
            // through startForegroundService.
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                context.startForegroundService(new Intent(context, BatteryManageService.class));
            } else {
                context.startService(new Intent(context, BatteryManageService.class));
            }

            AlarmManager servicealarmmanager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intentServiceAlarmIntent = new Intent(context, ServiceAlarmReceiver.class);

            PendingIntent servicePendingIntent;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                // Android S and later require an explicit mutability flag. Request code 2010 and
                // FLAG_UPDATE_CURRENT give the same PendingIntent every time, so a new alarm
                // replaces the pending one instead of adding a second.
                servicePendingIntent = PendingIntent.getBroadcast(context, 2010, intentServiceAlarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                servicePendingIntent = PendingIntent.getBroadcast(context, 2010, intentServiceAlarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            long now = System.currentTimeMillis();
            // 1000 * 60 * 30 = 1,800,000 ms, which is 30 minutes and fits in int arithmetic before
            // it is widened to long.
            long serviceAlarmInterval = 1000 * 60 * 30;
            long serviceTriggerTime = now + serviceAlarmInterval;

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (servicealarmmanager.canScheduleExactAlarms()) {
                    servicealarmmanager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, serviceTriggerTime, servicePendingIntent);
                } else {
                    // Without permission for exact alarms, the alarm may fire anywhere in a
                    // one-hour window that starts now, not at the 30-minute mark.
                    servicealarmmanager.setWindow(AlarmManager.RTC_WAKEUP, now, AlarmManager.INTERVAL_HOUR, servicePendingIntent);
                }
            } else {
                servicealarmmanager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, serviceTriggerTime, servicePendingIntent);
            }

        } catch (Exception ignored){

        }
    }
}
