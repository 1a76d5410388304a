/*
 * Stores the choice from one of two radio groups on SettingActivity and reacts to it. Mode 0
 * stores the alert mode and shows or hides the alert options layout. Any other mode stores the
 * vibration type and plays that vibration as a preview. Both store the position of the checked
 * button within its group, not its id.
 */
package app.battery.listener;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import altelix.app.battery.charge.notification.R;
import altelix.app.battery.charge.notification.SettingActivity;

import util.AppUtils;

public final class RadioGroupListener implements RadioGroup.OnCheckedChangeListener {
    public final int mode;
    public final SettingActivity activity;
    public RadioGroupListener(SettingActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        final SettingActivity act = this.activity;
        switch (mode) {
            case 0 -> {
                final RadioButton radio = group.findViewById(checkedId);
                // indexOfChild counts direct children in layout order, so reordering the buttons
                // changes the stored numbers. If the selection is cleared, checkedId is -1,
                // findViewById returns null, and -1 is stored.
                final int value = group.indexOfChild(radio);
                SharedPreferences.Editor editor = act.getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE).edit();
                editor.putInt("nAlertMode", value);
                editor.apply();
                switch (checkedId) {
                    // Every branch cancels the running vibration first, so a preview that is still
                    // going does not carry on.
                    case R.id.radioBtn1, R.id.radioButton4 -> {
                        act.cancelVibration();
                        act.alertModeLayout.setVisibility(View.VISIBLE);
                    }
                    case R.id.radioButton3 -> {
                        act.cancelVibration();
                        act.alertModeLayout.setVisibility(View.GONE);
                    }
                    default -> {
                    }
                }
            }
            default -> {
                final RadioButton radio = group.findViewById(checkedId);
                final int value = group.indexOfChild(radio);
                SharedPreferences.Editor editor = act.getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE).edit();
                editor.putInt("nVibrateVal", value);
                editor.apply();
                switch (checkedId) {
                    case R.id.radioButton -> {
                        act.cancelVibration();
                        // Repeat index 0 makes the pattern loop from its start until
                        // cancelVibration stops it.
                        act.vibrator.vibrate(AppUtils.LONG_VIBRATION, 0);
                    }
                    case R.id.radioButton2 -> {
                        act.cancelVibration();
                        act.vibrator.vibrate(AppUtils.SHORT_VIBRATION, 0);
                    }
                    case R.id.radioButton7 -> {
                        act.cancelVibration();
                        act.vibrator.vibrate(AppUtils.getPatternVibration(), 0);
                    }
                    case R.id.radioButton5 -> {
                        act.cancelVibration();
                        act.vibrator.vibrate(AppUtils.getCustomVibration(), 0);
                    }
                    case R.id.radioButton6 -> {
                        act.cancelVibration();
                        // This is a single seven-second buzz rather than a repeating pattern.
                        act.vibrator.vibrate(7000);
                    }
                    default -> {
                    }
                }
            }
        }
    }
}
