/*
 * Stores radio-group choices for PinkSpeakActivity and shows or hides parts of its layout to
 * match. Kind 0 saves the checked button's child index as 'lowsel', zeroes 'nTCust' and swaps the
 * four threshold rows against the gauge layout. Any other kind saves the index as 'lowbMode' and
 * toggles the two night-setting layouts. Both kinds write the preference before changing
 * visibility, so the stored choice is updated even for buttons that change no layout.
 */
package app.battery.listener;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.RadioGroup;
import android.content.Context;

import altelix.app.battery.charge.notification.PinkSpeakActivity;
import altelix.app.battery.charge.notification.R;

public final class RadioSelectListener implements RadioGroup.OnCheckedChangeListener {

    /**
     * 0 selects the alert-threshold group; every other value selects the alert-mode group.
     */
    public final int kind;

    public final PinkSpeakActivity activity;

    public RadioSelectListener(PinkSpeakActivity pinkSpeakActivity, int kind) {
        this.kind = kind;
        this.activity = pinkSpeakActivity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (this.kind) {
            case 0:
                PinkSpeakActivity pinkSpeakActivity2 = this.activity;
                // The stored value is the button's position among the group's children, not its
                // view id. For instance, the third child stores 2; a cleared group reports
                // checkedId -1, findViewById returns null, and -1 is stored.
                int indexOfChild = radioGroup.indexOfChild(radioGroup.findViewById(checkedId));
                SharedPreferences sharedPreferences = pinkSpeakActivity2.getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putInt("lowsel", indexOfChild);
                // 'nTCust' is reset to 0 on every change in this group, whichever button was
                // picked.
                edit.putInt("nTCust", 0);
                edit.apply();
                // rbcust shows only the gauge, and rbbas shows the four threshold rows and hides
                // the gauge. Any other id changes preferences but leaves visibility alone.
                if (checkedId == R.id.rbcust) {
                    pinkSpeakActivity2.lineFirstLayout.setVisibility(View.GONE);
                    pinkSpeakActivity2.lowBatteryLayout.setVisibility(View.GONE);
                    pinkSpeakActivity2.veryLowBatteryLayout.setVisibility(View.GONE);
                    pinkSpeakActivity2.veryVeryLowBatteryLayout.setVisibility(View.GONE);
                    pinkSpeakActivity2.gaugeLayout.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.rbbas) {
                    pinkSpeakActivity2.lineFirstLayout.setVisibility(View.VISIBLE);
                    pinkSpeakActivity2.lowBatteryLayout.setVisibility(View.VISIBLE);
                    pinkSpeakActivity2.veryLowBatteryLayout.setVisibility(View.VISIBLE);
                    pinkSpeakActivity2.veryVeryLowBatteryLayout.setVisibility(View.VISIBLE);
                    pinkSpeakActivity2.gaugeLayout.setVisibility(View.GONE);
                }
                return;
            default:
                PinkSpeakActivity pinkSpeakActivity3 = this.activity;
                int indexOfChild2 = radioGroup.indexOfChild(radioGroup.findViewById(checkedId));
                SharedPreferences.Editor edit2 = pinkSpeakActivity3.getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE).edit();
                edit2.putInt("lowbMode", indexOfChild2);
                edit2.apply();
                // rbttl hides both night-setting layouts and rbringtone shows them; any other
                // button only saves its index.
                if (checkedId == R.id.rbttl) {
                    pinkSpeakActivity3.nightSettingLayout.setVisibility(View.GONE);
                    pinkSpeakActivity3.nightSettingLayout2.setVisibility(View.GONE);
                    return;
                } else if (checkedId == R.id.rbringtone) {
                    pinkSpeakActivity3.nightSettingLayout.setVisibility(View.VISIBLE);
                    pinkSpeakActivity3.nightSettingLayout2.setVisibility(View.VISIBLE);
                    return;
                } else {
                    return;
                }
        }
    }
}
