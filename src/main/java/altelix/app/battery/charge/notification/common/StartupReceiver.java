/*
 * Starts BatteryManageService when it receives a broadcast, as a foreground service from Android
 * O, and one minute later posts a SwitchRunnable that holds this receiver.
 */
package altelix.app.battery.charge.notification.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import callbacks.SwitchRunnable;


import altelix.app.battery.charge.notification.BatteryManageService;

public class StartupReceiver extends BroadcastReceiver {

    public Context appContext;

    @Override
    public final void onReceive(Context context, Intent intent) {

        try {

            // Kept in a field so that the delayed runnable, which holds this receiver, can reach
            // it later.
            appContext = context;

            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                context.startForegroundService(new Intent(context, BatteryManageService.class));
            } else {
                context.startService(new Intent(context, BatteryManageService.class));
            }

            // new Handler() binds to the looper of the calling thread, which is the main thread
            // during onReceive. The delay of 60000 ms is one minute.
            new Handler().postDelayed(new SwitchRunnable(this, 20), 60000);

        } catch (Exception ignored){

        }
    }
}
