/*
 * Lets the user set the trickle count stored under "nTrickleTimes", shown on a seek bar and a text
 * label. onCreate loads the stored value, or 5 if none is saved, into both and adds a seek bar
 * listener. The minus and plus buttons move the value in steps of 10 within 10 to 120 and save it
 * through putIntPref. Both back paths finish and open SettingActivity.
 */
package altelix.app.battery.charge.notification;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import app.battery.util.PrefsActivity;

import app.battery.listener.SeekBarProgressListener;

public class PinkForTrickleActivity extends PrefsActivity {

  public SeekBar trickleSeekBar;
  public TextView trickleTimesText;

  @Override
  public final void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_trickle_charge);

    trickleSeekBar = findViewById(R.id.triLvlSeekBar);
    trickleTimesText = findViewById(R.id.textlvl);

    final SharedPreferences prefs = getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE);
    final int trickleTimes = prefs.getInt("nTrickleTimes", 5);

    // The bar and its label start from the same stored value.
    trickleSeekBar.setProgress(trickleTimes);
    trickleTimesText.setText(trickleTimes + " " + getResources().getString(R.string.cont_txt_16));

      trickleSeekBar.setOnSeekBarChangeListener(new SeekBarProgressListener(this, 0));

  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
  }

  @Override
  public final void onPause() {
    super.onPause();
  }

  @Override
  public final void onResume() {
    super.onResume();
  }

  public void onMinusBtnClicked(@SuppressWarnings("unused") final View v) {
    final int diff = 10;
    final int min = 10;

    // Steps down by 10 with a floor of 10. For example, 35 becomes 25, and 15 becomes 10.
    int progress = trickleSeekBar.getProgress() - diff;
    progress = (progress < min) ? min : progress;

    trickleSeekBar.setProgress(progress);
    trickleTimesText.setText(progress + " " + getResources().getString(R.string.cont_txt_16));
    // Saved under the same key that onCreate reads.
    putIntPref(progress, "nTrickleTimes");
  }

  public void onPlusBtnClicked(@SuppressWarnings("unused") final View v) {
    final int diff = 10;
    final int max = 120;

    // Steps up by 10 with a ceiling of 120. For example, 115 becomes 120.
    int progress = trickleSeekBar.getProgress() + diff;
    progress = (progress > max) ? max : progress;

    trickleSeekBar.setProgress(progress);
    trickleTimesText.setText(progress + " " + getResources().getString(R.string.cont_txt_16));
    putIntPref(progress, "nTrickleTimes");
  }

  /**
   * Finishes this screen and opens SettingActivity.
   */
  public void onBtnBackClicked(@SuppressWarnings("unused") final View v) {
    finish();
    startActivity(new Intent(getApplicationContext(), SettingActivity.class));
  }

  @Override
  public final void onBackPressed() {
    finish();
    startActivity(new Intent(getApplicationContext(), SettingActivity.class));
  }

}
