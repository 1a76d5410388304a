/*
 * Click handler for the dialogs of MusicPinkActivity, with one behaviour per mode. Mode 0 runs a
 * song search. Modes 1 and 2 simply close a dialog from its confirm or cancel button. Any other
 * mode resets the stored alarm song settings and shows an info dialog. Clicks whose view id does
 * not match the mode's button are ignored.
 */
package app.battery.listener;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import altelix.app.battery.charge.notification.MusicPinkActivity;
import altelix.app.battery.charge.notification.R;

import app.battery.util.MusicPathWriter;
import app.music.ui.MultiModeTask;

public final class MusicDialogClickListener implements View.OnClickListener {
    public final int mode;
    public final MusicPinkActivity activity;
    public final Dialog dialog;
    public MusicDialogClickListener(MusicPinkActivity activity, Dialog dialog, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.dialog = dialog;
    }
    @Override
    public final void onClick(View v) {
        final MusicPinkActivity act = this.activity;
        final Dialog dlg = this.dialog;
        switch (mode) {
            case 0 -> {
                int btnId = v.getId();
                if (btnId == R.id.btnClose) {
                    // The EditText is looked up before dismissing. Unlike the other modes, mode 0
                    // assumes a non-null dialog.
                    EditText searchText = dlg.findViewById(R.id.searchText);
                    if (!act.isFinishing() && dlg.isShowing()) {
                        dlg.dismiss();
                    }
                    final String query = searchText.getText().toString();
                    // The query text, which may be empty, is passed to a new MultiModeTask
                    // together with the activity's list view and song list; every click creates a
                    // new task.
                    new MultiModeTask(act, act.songListView, act.songList).execute(new String[] {query});
                }
            }
            case 1 -> {
                if (v.getId() == R.id.buttonConfirm && !act.isFinishing()) {
                    if (dlg != null && dlg.isShowing()) {
                        dlg.dismiss();
                    }
                }
            }
            case 2 -> {
                if (v.getId() == R.id.buttonCancel && !act.isFinishing()) {
                    if (dlg != null && dlg.isShowing()) {
                        dlg.dismiss();
                    }
                }
            }
            default -> {
                if (v.getId() == R.id.buttonConfirm) {
                    if (!act.isFinishing()) {
                        if (dlg != null && dlg.isShowing()) {
                            dlg.dismiss();
                        }
                    }
                    // The same value goes through MusicPathWriter and into both alarmSongPath and
                    // asn, and isRingTone is set false, so all four settings change together.
                    final String str = "";
                    MusicPathWriter.writeMusicPath(str);
                    SharedPreferences prefs = act.getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("isRingTone", false);
                    editor.putString("alarmSongPath", str);
                    editor.putString("asn", str);
                    // apply() saves asynchronously, and the guide dialog appears right away
                    // without waiting for the write.
                    editor.apply();
                    act.showGuideDialog(act.getResources().getString(R.string.info_info_text),
                            act.getResources().getString(R.string.content_txt_48));
                }
            }
        }
    }
}
