/*
 * Handles the boot-completed broadcast. It starts BatteryManageService, as a foreground service
 * from API 26, then posts SwitchRunnable case 16 to run 60 seconds later on the main thread. An
 * IllegalStateException from the start is dropped silently. Any other exception is logged to
 * Crashlytics with its message.
 */
package altelix.app.battery.charge.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import callbacks.SwitchRunnable;

public class BootStart extends BroadcastReceiver {
    public Context context;

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.context = context;
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            try {
                if (Build.VERSION.SDK_INT >= 26) {
                    context.startForegroundService(new Intent(context, BatteryManageService.class));
                } else {
                    context.startService(new Intent(context, BatteryManageService.class));
                }
                // 60000 ms, i.e. one minute after boot handling.
                new Handler().postDelayed(new SwitchRunnable(this, 16), 60000);
            } catch (IllegalStateException ignored) {
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().log("BootStart:onReceive:휴대폰 전원을 켠 후 startForeground()를 5초이내에 호출하지 못했습니다.\n" + e.getMessage() + "\n" + e.getStackTrace());
            }
        }
    }
}
