/*
 * Handles the tap that picks a song as the alarm sound. It vibrates for 50 ms, then saves the
 * song's URI path and a "title - artist" label in the PNK_PREF preferences, marked as not a
 * ringtone. It then shows a confirmation dialog and schedules a Timer task to dismiss it after
 * three seconds. Kind 0 works from the static SongLoadTask context and shows the confirmation only
 * if the picker dialog is still open. Every other kind uses the MultiModeTask's context and closes
 * the picker after showing the confirmation.
 */
package app.music.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;
import android.view.Window;
import android.graphics.Color;


import app.battery.listener.DismissDialogTask;

import model.SongItem;

import altelix.app.battery.charge.notification.R;

import java.util.Timer;

public final class SongSelectClickListener implements View.OnClickListener {
   /**
    * 0 for taps from SongLoadTask lists. Any other value casts task to MultiModeTask.
    */
   public final int kind;
   public final AsyncTask task;
   public final SongItem song;
   /**
    * The picker dialog the song was chosen from. It is dismissed once the choice is saved.
    */
   public final Dialog dialog;

   public SongSelectClickListener(AsyncTask task, SongItem song, Dialog dialog, int kind) {
      this.kind = kind;
      this.task = task;
      this.song = song;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      switch (kind) {
         case 0: {
            ((Vibrator) SongLoadTask.appContext.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(50L);
            SharedPreferences.Editor editor = SongLoadTask.appContext.getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE).edit();
            // This stores the path of the content URI, not a file path: audio id 42 gives a path
            // ending in /42.
            editor.putString("alarmSongPath", song.songUri.getPath());
            // With title "Song" and an empty artist, the label is "Song - ".
            editor.putString("asn", song.title + " - " + song.artist);
            editor.putBoolean("isRingTone", false);
            // apply() writes asynchronously, so the dialog work below does not wait for the disk.
            editor.apply();
            Context context = SongLoadTask.appContext;
            // The preferences are saved either way. The confirmation is shown only when the
            // context is an active Activity and the picker dialog is still showing.
            if (context != null && !((Activity) context).isFinishing() && dialog != null && dialog.isShowing()) {
               dialog.dismiss();
               Dialog infoDialog = new Dialog(SongLoadTask.appContext);
               infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
               infoDialog.setContentView(R.layout.dialog_guide);
               if (infoDialog.getWindow() != null) {
                  infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
               }
               TextView content = infoDialog.findViewById(R.id.txt_content);
               ((TextView) infoDialog.findViewById(R.id.txtTitle)).setText(R.string.info_info_text);
               content.setText(R.string.info_song_complete_text);
               // The dialog is shown through runOnUiThread; it was just created, so isShowing is
               // false here.
               if (SongLoadTask.appContext != null && !((Activity) SongLoadTask.appContext).isFinishing() && !infoDialog.isShowing()) {
                  ((Activity) SongLoadTask.appContext).runOnUiThread(new ShowDialogRunnable(13, this, infoDialog));
               }
               // closes the info dialog again after three seconds
               new Timer().schedule(new DismissDialogTask(this, infoDialog, 4), 3000L);
            }
            return;
         }
         default: {
            // This cast fails for a task that is not a MultiModeTask, before anything is saved.
            MultiModeTask multiModeTask = (MultiModeTask) this.task;
            ((Vibrator) multiModeTask.context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(50L);
            Context context = multiModeTask.context;
            SharedPreferences.Editor editor = context.getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE).edit();
            editor.putString("alarmSongPath", song.songUri.getPath());
            editor.putString("asn", song.title + " - " + song.artist);
            editor.putBoolean("isRingTone", false);
            editor.apply();
            // Unlike kind 0, the confirmation does not depend on the picker dialog being open.
            if (context != null && !((Activity) context).isFinishing()) {
               Dialog infoDialog = new Dialog(context);
               infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
               infoDialog.setContentView(R.layout.dialog_guide);
               infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
               TextView content = infoDialog.findViewById(R.id.txt_content);
               ((TextView) infoDialog.findViewById(R.id.txtTitle)).setText(R.string.info_info_text);
               content.setText(R.string.info_song_complete_text);
               if (context != null && !((Activity) context).isFinishing()) {
                  ((Activity) context).runOnUiThread(new ShowDialogRunnable(15, this, infoDialog));
               }
               // closes the info dialog again after three seconds
               new Timer().schedule(new DismissDialogTask(this, infoDialog, 5), 3000L);
            }
            // The picker is dismissed only after the confirmation is posted, and it stays open if
            // the activity is finishing.
            if (dialog != null && dialog.isShowing() && !((Activity) context).isFinishing()) {
               dialog.dismiss();
            }
            return;
         }
      }
   }
}
