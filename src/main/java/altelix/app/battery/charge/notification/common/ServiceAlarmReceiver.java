/*
 * Runs from the alarm that ConnectReceiver schedules, and starts BatteryManageService only if it
 * is not already among the running services.
 */
package altelix.app.battery.charge.notification.common;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;


import altelix.app.battery.charge.notification.BatteryManageService;

public class ServiceAlarmReceiver extends BroadcastReceiver {

    /**
     * The system needs a public no-argument constructor to create a receiver declared in the
     * manifest.
     */
    public ServiceAlarmReceiver() {

    }

    @Override
    public final void onReceive(Context context, Intent intent) {

        boolean serviceIsRunning = false;
        try {
            ActivityManager actMgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // From Android O, getRunningServices returns only the caller's own services, which is
            // enough to find this app's service.
            for (ActivityManager.RunningServiceInfo service : actMgr.getRunningServices(Integer.MAX_VALUE)) {
                if ("altelix.app.battery.charge.notification.BatteryManageService".equals(service.service.getClassName())) {
                    serviceIsRunning = true;
                    break;
                }
            }
        } catch (Exception e) {

            // If the lookup fails, the service counts as not running, and a start is attempted
            // anyway.
            serviceIsRunning = false;
        }

        if (!serviceIsRunning) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(new Intent(context, BatteryManageService.class));
                } else {
                    context.startService(new Intent(context, BatteryManageService.class));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
