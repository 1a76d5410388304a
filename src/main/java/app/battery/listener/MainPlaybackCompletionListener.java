/*
 * Reacts when a MediaPlayer owned by PinkMainActivity finishes, choosing the cleanup by the action
 * fixed at construction. Each branch reads or changes the activity's shared fields (prefs,
 * sensorManager, gyroListener, alarmPlayer) and ends in setMotionStopped, so the motion state is
 * reset however playback ended.
 */
package app.battery.listener;

import android.hardware.SensorManager;
import android.media.MediaPlayer;

import altelix.app.battery.charge.notification.PinkMainActivity;

/**
 * Completion handler for players in PinkMainActivity. Action 0 repeats or stops, action 1 frees
 * alarmPlayer, and any other value stops the ringtone player.
 */
public final class MainPlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final PinkMainActivity activity;
    /**
     * Fixed per listener; every value other than 0 or 1 takes the default branch.
     */
    public final int action;

    public MainPlaybackCompletionListener(PinkMainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {

        switch (this.action) {

            // Event action type 0 - repeat playback or stop
            case 0:
                // Without "nIsRepeat", the gyro listener is unregistered and the player is
                // stopped. With it set, the same player starts again.
                if (!activity.prefs.getBoolean("nIsRepeat", false)) {
                    // Unregister the sensor listener
                    SensorManager sensorManager = activity.sensorManager;
                    // A null sensorManager only skips the unregister; the stop steps below still
                    // run.
                    if (sensorManager != null) {
                        sensorManager.unregisterListener(activity.gyroListener);
                    }
                    activity.stopRingtonePlayer();
                    activity.setMotionStopped();
                    activity.clearCompletionFlag();
                } else if (mediaPlayer != null) {
                    // mediaPlayer is the player that just completed, and start() on a completed
                    // player plays it again from the beginning.
                    mediaPlayer.start();
                }
                break;

            // Event action type 1
            case 1:
                // alarmPlayer must be non-null here. It is nulled after release, so later code
                // sees no player rather than a released one.
                activity.alarmPlayer.release();
                activity.alarmPlayer = null;
                activity.setMotionStopped();
                break;

            // Event action type 2
            default: // Case action type 2
                activity.stopRingtonePlayer();
                activity.setMotionStopped();
                break;

        }

    }

}
