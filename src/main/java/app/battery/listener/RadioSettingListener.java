/*
 * Saves the position of the checked radio button in a settings group to preferences and restarts
 * the notification service. Kind 0 writes "sBatteryStatus"; every other kind writes "bsd".
 */
package app.battery.listener;

import android.content.SharedPreferences;
import android.widget.RadioGroup;

import altelix.app.battery.charge.notification.NotiPinkActivity;

public final class RadioSettingListener implements RadioGroup.OnCheckedChangeListener {
    public final int kind;
    public final NotiPinkActivity activity;

    public RadioSettingListener(NotiPinkActivity notiPinkActivity, int kind) {
        this.kind = kind;
        this.activity = notiPinkActivity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (this.kind) {
            case 0:
                SharedPreferences.Editor editor = this.activity.prefs.edit();
                // The stored value is the child index, not the view id. Checking the group's third
                // button stores 2, so reordering the buttons changes what saved values mean.
                editor.putInt("sBatteryStatus", radioGroup.indexOfChild(radioGroup.findViewById(checkedId)));
                editor.apply();
                this.activity.restartNotiService();
                return;
            default:
                SharedPreferences.Editor editor2 = this.activity.prefs.edit();
                editor2.putInt("bsd", radioGroup.indexOfChild(radioGroup.findViewById(checkedId)));
                editor2.apply();
                this.activity.restartNotiService();
                return;
        }
    }
}
