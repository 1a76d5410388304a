/*
 * Seek bar callbacks for SettingActivity. Mode 0 is the alarm volume bar: it plays a preview when
 * touched, and sets and stores the volume as it moves. Any other mode is the battery threshold
 * bar, which shows the percentage and stores it. Only onProgressChanged saves anything, so values
 * are written on every step of a drag.
 */
package app.battery.listener;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.widget.SeekBar;

import altelix.app.battery.charge.notification.SettingActivity;

public final class SettingSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final int mode;
    public final SettingActivity activity;
    public SettingSeekBarListener(SettingActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        final SettingActivity act = this.activity;
        switch (mode) {
            case 0 -> {
                try {
                    act.volumeText.setText(String.valueOf(seekBar.getProgress()));
                    final SharedPreferences prefs = act.prefs;
                    // isRingTone picks which stream the bar drives: false means the music stream,
                    // true means the ring stream.
                    final boolean isRing = prefs.getBoolean("isRingTone", false);
                    if (!isRing) {
                        int streamType = AudioManager.STREAM_MUSIC;
                        int flags = 0;
                        act.audioManager.setStreamVolume(streamType, progress, flags);
                    } else {
                        int streamType = AudioManager.STREAM_RING;
                        int flags = 0;
                        act.audioManager.setStreamVolume(streamType, progress, flags);
                    }
                    int volume = seekBar.getProgress();
                    SharedPreferences.Editor editor = act.getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE).edit();
                    editor.putInt("nVolume", volume);
                    editor.apply();
                } catch (Exception e) {
                    // setStreamVolume can throw SecurityException when a ring volume change would
                    // toggle Do Not Disturb without notification policy access. Any exception here
                    // skips storing nVolume and opens that settings screen instead.
                    act.openNotificationPolicySettings();
                }
            }
            default -> {
                // For example, progress 80 shows "80%". The same value is stored as nBatteryLevel,
                // and nIsAlarm is set false on every change.
                String percent = String.valueOf(progress) + "%";
                act.batteryLevelText.setText(percent);
                act.putIntPref(seekBar.getProgress(), "nBatteryLevel");
                act.putBooleanPref("nIsAlarm", false);
            }
        }
    }
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        switch (mode) {
            case 0 -> {
                activity.playPreviewSound();
            }
            default -> {}
        }
    }
    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
