/*
 * Reacts to seek bar moves on two PrefsActivity screens: mode 0 casts to PinkForTrickleActivity,
 * any other value to PinkSpeakActivity. Each change updates a label and saves the value at once.
 * fromUser is not checked, so programmatic progress changes are saved too.
 */
package app.battery.listener;

import android.widget.SeekBar;

import app.battery.util.PrefsActivity;
import altelix.app.battery.charge.notification.PinkForTrickleActivity;
import altelix.app.battery.charge.notification.PinkSpeakActivity;
import altelix.app.battery.charge.notification.R;

public final class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener {
    public final int mode;
    public final PrefsActivity activity;

    public SeekBarProgressListener(PrefsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (mode) {
            case 0:
                int times = 10;
                // progress / 10 is integer division, so the value is floored to a multiple of 10
                // before Math.round sees it, and results below 10 are raised to 10. For example,
                // 37 gives 30, 99 gives 90 and 4 gives 10.
                int round = Math.round(progress / 10) * 10;
                if (10 <= round) {
                    times = round;
                }
                PinkForTrickleActivity trickleActivity = (PinkForTrickleActivity) activity;
                trickleActivity.trickleTimesText.setText(String.valueOf(times) + " " + trickleActivity.getResources().getString(R.string.cont_txt_16));
                trickleActivity.putIntPref(times, "nTrickleTimes");
                return;
            default:
                PinkSpeakActivity speakActivity = (PinkSpeakActivity) activity;
                // The percentage text is inserted through the cont_35 format string, and the raw,
                // unrounded progress is what gets saved.
                speakActivity.levelText.setText(String.format(speakActivity.getResources().getString(R.string.cont_35), String.valueOf(seekBar.getProgress()) + "%"));
                speakActivity.saveLevel(seekBar.getProgress());
                return;
        }
    }
}
