/*
 * Handles clicks in NotiPinkActivity that open the bar channel's notification settings or flip the
 * notification on/off switch. The switch branch reads the activity's notiToggle state and stores
 * it as the "enableNoti" preference. It then starts BatteryManageService, stopping it first when
 * the switch is turned off.
 */
package app.battery.listener;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.content.Context;

import altelix.app.battery.charge.notification.BatteryManageService;
import altelix.app.battery.charge.notification.NotiPinkActivity;

/**
 * Kind 0 opens the settings of the bar notification channel ("smt_ch_bar" from API 33, else
 * "channel_bar"). Every other kind handles the on/off notification toggle.
 */
public final class NotiToggleClickListener implements View.OnClickListener {
    public final int kind;
    public final NotiPinkActivity activity;

    public NotiToggleClickListener(NotiPinkActivity notiPinkActivity, int kind) {
        this.kind = kind;
        this.activity = notiPinkActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                Intent intent = new Intent("android.settings.CHANNEL_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", this.activity.getPackageName());
                intent.putExtra("android.provider.extra.CHANNEL_ID", Build.VERSION.SDK_INT >= 33 ? "smt_ch_bar" : "channel_bar");
                // The request code 1111 is what identifies this return when the activity's result
                // callback runs.
                this.activity.startActivityForResult(intent, 1111);
                break;
            default:
                Intent serviceIntent;
                // The toggle has already changed state by the time the click arrives, so isChecked
                // gives the new value.
                if (this.activity.notiToggle.isChecked()) {
                    // If the app's notifications are blocked, switching on only shows the confirm
                    // dialog and returns; neither the preference nor the service is touched.
                    if (!((NotificationManager) this.activity.getSystemService(Context.NOTIFICATION_SERVICE)).areNotificationsEnabled()) {
                        this.activity.showConfirmDialog();
                        return;
                    }
                    this.activity.putBooleanPref("enableNoti", true);
                    // On API 26 and above the start goes through startForegroundService. Below that it falls
                    // through to startService.
                    if (Build.VERSION.SDK_INT >= 26) {
                        this.activity.startForegroundService(new Intent(this.activity, BatteryManageService.class));
                        return;
                    }
                    serviceIntent = new Intent(this.activity, BatteryManageService.class);
                } else {
                    // Switching off saves false and stops the service, then starts it again by the
                    // same API-level rule, so both paths end with a start call.
                    this.activity.putBooleanPref("enableNoti", false);
                    this.activity.stopService(new Intent(this.activity, BatteryManageService.class));
                    if (Build.VERSION.SDK_INT >= 26) {
                        this.activity.startForegroundService(new Intent(this.activity, BatteryManageService.class));
                        return;
                    }
                    serviceIntent = new Intent(this.activity, BatteryManageService.class);
                }
                this.activity.startService(serviceIntent);
                return;
        }
    }
}
