/*
 * Decides what happens when a player on the battery status screen finishes, with one action code
 * per player or mode. Actions 0 and 1 tear down playback and animation. Action 2 either loops or
 * stops, depending on the nIsRepeat preference. Action 3, or any higher code, simply restarts the
 * finished player.
 */
package app.battery.listener;

import android.media.MediaPlayer;

import altelix.app.battery.charge.notification.BatteryPinkStatusActivity;

public final class StatusCompletionListener implements MediaPlayer.OnCompletionListener {
    public final BatteryPinkStatusActivity activity;
    public final int action;

    public StatusCompletionListener(BatteryPinkStatusActivity batteryPinkStatusActivity, int action) {
        this.action = action;
        this.activity = batteryPinkStatusActivity;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {

        switch (this.action) {

            // Event action type 0
            case 0:
                // The field is cleared after release, so any code that reads alarmPlayer
                // afterwards sees that no player exists.
                activity.alarmPlayer.stop();
                activity.alarmPlayer.release();
                activity.alarmPlayer = null;
                activity.stopMotionAnimation();
                activity.stopAllSounds();
                break;

            // Event action type 1
            case 1:
                activity.unregisterSensor();
                activity.stopRingtonePlayer();
                activity.stopMotionAnimation();
                activity.stopAllSounds();
                break;

            // Event action type 2
            case 2:
                // With repeat on, the same completed player is started again from the beginning
                // instead of a new one being created.
                if (activity.prefs.getBoolean("nIsRepeat", false)) {
                    if (mediaPlayer != null) {
                        mediaPlayer.start();
                    }
                } else {
                    activity.unregisterSensor();
                    activity.stopRingtonePlayer();
                    activity.stopMotionAnimation();
                    // With no stored level, the default of 100 keeps the screen open; a stored 85,
                    // for example, dismisses it.
                    if (activity.prefs.getInt("nBatteryLevel", 100) < 100) {
                        activity.dismiss();
                    }
                }
                break;

            // Event action type 3 - replay
            default:
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                }
                break;

        }

    }

}
