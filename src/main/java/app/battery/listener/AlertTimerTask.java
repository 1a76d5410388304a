/*
 * Runs one of three timed steps against the alert activity, picked by the action number fixed at
 * construction. When a Timer fires it, run reads and changes the activity's audio manager,
 * vibrator, player and view fields directly, so those must be set before the task is scheduled.
 */
package app.battery.listener;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import altelix.app.battery.charge.notification.BatteryPinkStatusAlertActivity;
import altelix.app.battery.charge.notification.R;

import java.util.TimerTask;

// Action 0 restores the volume and closes the alert; other actions fade the alert views.
public final class AlertTimerTask extends TimerTask {
    
    public final int action;
    public final BatteryPinkStatusAlertActivity activity;

    public AlertTimerTask(BatteryPinkStatusAlertActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                AudioManager audioManager = activity.oAudioMgr;
                // Puts the music stream back to the level held in savedVolume; FLAG_PLAY_SOUND
                // makes the system play its feedback sound for the change.
                if(audioManager != null) audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, activity.savedVolume, AudioManager.FLAG_PLAY_SOUND);
                activity.vibrator.cancel();
                MediaPlayer alarmPlayer = activity.oMediaPlayer;
                if(alarmPlayer != null) {
                    alarmPlayer.release();
                    // Clearing the field after release keeps later code from touching a released
                    // player.
                    activity.oMediaPlayer = null;
                }
                activity.finish();
                break;

            case 1:
                Animation fade = AnimationUtils.loadAnimation(activity, R.anim.bar_fade);
                activity.redImage.setAnimation(fade);
                break;

            default:
                Animation fade_bat = AnimationUtils.loadAnimation(activity, R.anim.bar_fade);
                activity.batteryLayout.setAnimation(fade_bat);
                break;
        }
    }
}
