/*
 * Counts down a trickle-charge period for the battery service and logs each second. When time runs
 * out, it raises the trickle-full alert and broadcasts the service's battery ratio. That ratio is
 * read from the service at finish time, not at construction.
 */
package app.battery.listener;

import android.content.ComponentName;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;

import altelix.app.battery.charge.notification.BatteryManageService;

public final class TrickleChargeTimer extends CountDownTimer {

    public final BatteryManageService mBatteryManageService;

    public TrickleChargeTimer(BatteryManageService service, long millisInFuture) {
        // The interval is 1000 ms, so onTick fires about once per second until millisInFuture runs
        // out.
        super(millisInFuture, 1000);
        this.mBatteryManageService = service;
    }

    @Override
    public final void onFinish() {

        BatteryManageService service = mBatteryManageService;
        Log.i("TRICKLE", "Trickle charge remaining timer finished...");
        // From API 33 the main screen reads the alert from PNK_PREF and the service sounds it, as
        // BatteryStatusReceiver does for TRICKLE_FULL at the target level.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            service.saveAlertState("TRICKLE_FULL", service.batteryRatio, "", "", true);
            service.handleNotificationAction(service, new Intent().putExtra("action", "TRICKLE_FULL"));
        }

        Intent intent = new Intent(
                "altelix.app.battery.charge.notification.TRICKLE_COUNTER");
        intent.putExtra("ratio", service.batteryRatio);
        // The explicit component lets the broadcast reach that receiver by name instead of relying
        // on implicit delivery of the custom action.
        intent.setComponent(new ComponentName(
                "altelix.app.battery.charge.notification",
                "altelix.app.battery.charge.notification.common.PinkCounterDownReceiver"));
        service.sendBroadcast(intent);
    }

    @Override
    public final void onTick(long remainingTime) {
        // Dividing by 1000 truncates, so 59500 ms remaining logs 59.
        Log.i("TRICKLE", "Trickle charge remaining timer(second) : " + remainingTime / 1000);
    }

}
