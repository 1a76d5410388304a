package listeners;

import android.app.Activity;

/**
 * The same listener as handler.PrevSongListener, under the name PinkSpeakActivity imports.
 */
public class PrevSongListener extends handler.PrevSongListener {
    public PrevSongListener(Activity owner, int kind) {
        super(owner, kind);
    }
}
