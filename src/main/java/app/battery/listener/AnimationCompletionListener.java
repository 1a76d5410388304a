/*
 * Reacts to the end of playback on the power-off screen. It releases the player that finished,
 * clears the activity's reference to it, then switches the motion image to the stop animation list
 * and starts it. The action chosen at construction decides which player field is released, so each
 * player gets its own instance.
 */
package app.battery.listener;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;

import altelix.app.battery.charge.notification.PinkPowerOffActivity;
import altelix.app.battery.charge.notification.R;

public final class AnimationCompletionListener implements MediaPlayer.OnCompletionListener {
    public final PinkPowerOffActivity activity;
    public final int action;

    public AnimationCompletionListener(PinkPowerOffActivity pinkPowerOffActivity, int action) {
        this.action = action;
        this.activity = pinkPowerOffActivity;
    }


    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {

        // Action 0 belongs to alarmPlayer; any other value is handled as action 1 and clears
        // mediaPlayer instead.
        switch (this.action) {

            // Event action type 0
            case 0:
                // alarmPlayer must be non-null here, while mediaPlayer below is checked
                // before release.
                activity.alarmPlayer.release();
                activity.alarmPlayer = null;
                // The cast below throws if the resource is not an animation list, and a null
                // imgMotion throws too; either failure is only printed, so the release above still
                // stands.
                try {
                    activity.imgMotion.setBackgroundResource(R.drawable.music_motion_stop_list);
                    AnimationDrawable metronome = (AnimationDrawable) activity.imgMotion
                            .getBackground();
                    metronome.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Event action type 1
            default: // Case action type 1
                if (activity.mediaPlayer != null) {
                    activity.mediaPlayer.release();
                    activity.mediaPlayer = null;
                }
                try {
                    activity.imgMotion.setBackgroundResource(R.drawable.music_motion_stop_list);
                    AnimationDrawable metronome = (AnimationDrawable)
                            activity.imgMotion.getBackground();
                    metronome.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }

    }

}
