/*
 * Playback-finished callback shared by two screens. In mode 0 the activity is a MusicPinkActivity
 * and the next track starts. In any other mode it is a SettingActivity, and its preview sound is
 * stopped, its motion animation halted and its image hidden.
 */
package app.battery.listener;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.View;

import altelix.app.battery.charge.notification.MusicPinkActivity;
import altelix.app.battery.charge.notification.SettingActivity;

public final class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
    public final int mode;
    public final Activity activity;
    public MediaCompletionListener(Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
    @Override
    public final void onCompletion(MediaPlayer mp) {
        switch (mode) {
            case 0 -> {
                // The cast throws ClassCastException if mode and activity type were mismatched at
                // construction.
                MusicPinkActivity act = (MusicPinkActivity) activity;
                act.playNext();
            }
            default -> {
                SettingActivity act = (SettingActivity) activity;
                act.stopPreviewSound();
                final AnimationDrawable motionDrawable = act.motionDrawable;
                if (motionDrawable != null) {
                    motionDrawable.stop();
                }
                act.motionImage.setVisibility(View.GONE);
            }
        }
    }
}
