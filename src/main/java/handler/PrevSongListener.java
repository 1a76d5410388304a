/*
 * Handles two unrelated buttons, split by kind. For 3, owner must be a MusicPinkActivity: the
 * listener moves its currentIndex back by one, plays that song and scrolls to it. For any other
 * kind it starts the system ringtone picker, preselected with the sound saved under "lbru".
 */
package handler;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;
import android.content.Context;

import altelix.app.battery.charge.notification.MusicPinkActivity;
import altelix.app.battery.charge.notification.R;

/**
 * Kind 3 plays the previous song of MusicPinkActivity. Kind 4 opens the low-battery sound picker,
 * whose choice comes back to PinkSpeakActivity under request code 777.
 */
public class PrevSongListener implements View.OnClickListener {
    public final Activity owner;
    public final int kind;

    public PrevSongListener(Activity owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        if (kind == 3) {
            // The mirror of playNext: on the first row the index stays at 0.
            MusicPinkActivity act = (MusicPinkActivity) owner;
            // An empty list is ignored, so playSong is never called when there are no rows.
            if (act.songListView.getCount() > 0) {
                act.currentIndex = Math.max(0, act.currentIndex - 1);
                act.playSong(act.currentIndex);
                act.songListView.smoothScrollToPosition(act.currentIndex);
            }
            return;
        }
        Uri lowBatteryUri = Uri.parse(owner.getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE).getString("lbru", ""));
        Intent ringtoneIntent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        ringtoneIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, owner.getResources().getString(R.string.cont_22));
        // Silent is hidden and Default is offered, so the picker returns either a real sound or
        // the default one.
        ringtoneIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
        ringtoneIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
        ringtoneIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE);
        ringtoneIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, lowBatteryUri);
        owner.startActivityForResult(ringtoneIntent, 777);
    }
}
