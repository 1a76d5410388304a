/*
 * Sets the battery-status caution option. The radio button at the stored index
 * nBatteryStatusCautionAlert is checked when the screen opens, and changes go to
 * LanguageChoiceListener in mode 0. BatteryPinkStatusAlertActivity treats any value above 0 as
 * alerts enabled. Both back paths finish and return to SettingActivity.
 */
package altelix.app.battery.charge.notification;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.battery.listener.LanguageChoiceListener;
import app.battery.listener.ThemedActivity;

public class CautionPinkActivity extends ThemedActivity {
    public RadioGroup oCautionAlertRadioGroup;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_pink_caution);
        this.oCautionAlertRadioGroup = findViewById(R.id.radioGroup);
        ((RadioButton) this.oCautionAlertRadioGroup.getChildAt(getSharedPreferences("PNK_PREF", MODE_PRIVATE).getInt("nBatteryStatusCautionAlert", 0))).setChecked(true);
        // Attached after setChecked so the initial check does not reach the listener.
        this.oCautionAlertRadioGroup.setOnCheckedChangeListener(new LanguageChoiceListener(this, 0));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    public void onBtnBackClicked(View view) {
        finish();
        startActivity(new Intent(getApplicationContext(), SettingActivity.class));
    }

    @Override
    public final void onBackPressed() {
        finish();
        startActivity(new Intent(getApplicationContext(), SettingActivity.class));
    }
}
