/*
 * Persists switch toggles for one screen chosen by kind. Kinds 0 to 3 belong to PinkSpeakActivity
 * and store the new state under their own TTS preference key through putBooleanPref, also
 * replacing the matching label text when switched on. Any other kind belongs to SettingActivity
 * and writes 'nrelCharging' into 'PNK_PREF'. The target is cast by kind, so it must be the
 * matching activity or a ClassCastException follows.
 */
package app.battery.listener;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import altelix.app.battery.charge.notification.PinkSpeakActivity;
import altelix.app.battery.charge.notification.R;
import altelix.app.battery.charge.notification.SettingActivity;

public final class CheckedToggleListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * 0 to 3 select the low, very low, very-very-low and first-battery switches, and any other
     * value selects the SettingActivity switch.
     */
    public final int kind;

    public final ActivityRef target;

    public CheckedToggleListener(ActivityRef activityRef, int kind) {
        this.kind = kind;
        this.target = activityRef;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (this.kind) {
            case 0:
                PinkSpeakActivity pinkSpeakActivity2 = (PinkSpeakActivity) this.target;
                // Only switching on rewrites the label; switching off stores false but leaves the
                // label text as it was.
                if (z) {
                    pinkSpeakActivity2.lowBatteryText.setText(pinkSpeakActivity2.getResources().getString(R.string.content_txt_30));
                    pinkSpeakActivity2.putBooleanPref("nTTSModeLowBattery", z);
                    return;
                }
                pinkSpeakActivity2.putBooleanPref("nTTSModeLowBattery", z);
                return;
            case 1:
                PinkSpeakActivity pinkSpeakActivity3 = (PinkSpeakActivity) this.target;
                if (z) {
                    pinkSpeakActivity3.veryLowBatteryText.setText(pinkSpeakActivity3.getResources().getString(R.string.content_txt_32));
                    pinkSpeakActivity3.putBooleanPref("nTTSModeVeryLowBattery", z);
                    return;
                }
                pinkSpeakActivity3.putBooleanPref("nTTSModeVeryLowBattery", z);
                return;
            case 2:
                PinkSpeakActivity pinkSpeakActivity4 = (PinkSpeakActivity) this.target;
                if (z) {
                    pinkSpeakActivity4.veryVeryLowBatteryText.setText(pinkSpeakActivity4.getResources().getString(R.string.cont_txt_8));
                    pinkSpeakActivity4.putBooleanPref("nTTSModeVeryVeryLowBattery", z);
                    return;
                }
                pinkSpeakActivity4.putBooleanPref("nTTSModeVeryVeryLowBattery", z);
                return;
            case 3:
                PinkSpeakActivity pinkSpeakActivity5 = (PinkSpeakActivity) this.target;
                if (z) {
                    pinkSpeakActivity5.firstBatteryText.setText(pinkSpeakActivity5.getResources().getString(R.string.cont_txt_30_1));
                    pinkSpeakActivity5.putBooleanPref("nTTSModeFirstBattery", z);
                    return;
                }
                pinkSpeakActivity5.putBooleanPref("nTTSModeFirstBattery", z);
                return;
            // Unlike the cases above, this writes through its own editor on 'PNK_PREF' rather than
            // putBooleanPref.
            default:
                SettingActivity settingActivity = (SettingActivity) this.target;
                // apply queues the write to disk without blocking the calling thread.
                SharedPreferences.Editor edit = settingActivity.getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE).edit();
                edit.putBoolean("nrelCharging", z);
                edit.apply();
                return;
        }
    }
}
