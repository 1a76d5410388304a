package app.battery.listener;

import android.media.MediaPlayer;

public final class NoOpMediaErrorListener implements MediaPlayer.OnErrorListener {
    public NoOpMediaErrorListener(int i) {
    }

    /**
     * This method is for satisfy MediaPlayer error property
     */
    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false leaves the error unhandled, so MediaPlayer then calls its completion
        // listener.
        return false;
    }

}
