/*
 * Seek bar callbacks for MusicPinkActivity in two modes. Mode 0 is the track position bar: it
 * pauses playback while dragged and seeks to the released position. Any other mode is a volume bar
 * that sets the music stream volume directly.
 */
package app.battery.listener;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.SeekBar;

import altelix.app.battery.charge.notification.MusicPinkActivity;

public final class MusicSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final int mode;
    public final MusicPinkActivity activity;
    public MusicSeekBarListener(MusicPinkActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (mode) {
            // This runs for programmatic changes too, since fromUser is ignored, so the ticker's
            // setProgress writes the same position back here.
            case 0 -> activity.savedPosition = progress;
            default -> {
                final AudioManager audioManager = activity.audioManager;
                if (audioManager != null) {
                    int streamType = AudioManager.STREAM_MUSIC;
                    int flags = 0;
                    // Progress is used as the stream volume index as it is, and flags 0 shows no
                    // system volume panel.
                    audioManager.setStreamVolume(streamType, progress, flags);
                }
            }
        }
    }
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        switch (mode) {
            case 0 -> {
                final MediaPlayer mediaPlayer = activity.mediaPlayer;
                if (mediaPlayer != null) {
                    mediaPlayer.pause();
                }
            }
            default -> {
            }
        }
    }
    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        switch (mode) {
            case 0 -> {
                final MusicPinkActivity act = activity;
                final MediaPlayer mediaPlayer = act.mediaPlayer;
                // Seek and restart happen only when the player is not playing, which is the normal
                // state after the pause in onStartTrackingTouch. isPlaying and the play button are
                // then updated to match.
                if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                    act.mediaPlayer.seekTo(act.savedPosition);
                    act.mediaPlayer.start();
                    act.isPlaying = true;
                    act.updatePlayButton();
                }
            }
            default -> {
            }
        }
    }
}
