/*
 * Opens a confirmation dialog for one song row, showing the song's title and artist. Cancel only
 * dismisses it, while Confirm hands the adapter's task, the song and the dialog to a
 * SongSelectClickListener. adapter must be a SongRowAdapter and song a SongItem, or the casts
 * throw ClassCastException.
 */
package app.music.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import model.SongItem;

import altelix.app.battery.charge.notification.R;

/**
 * Click listener of the song rows' option button. Ids 2 (SongLoadTask rows) and 3
 * (MultiModeTask rows) ask whether the song becomes the alarm sound.
 */
public final class SongOptionClickListener implements View.OnClickListener {
    public final int id;
    public final Object adapter;
    public final Object song;

    public SongOptionClickListener(int id, Object adapter, Object song) {
        this.id = id;
        this.adapter = adapter;
        this.song = song;
    }

    @Override
    public final void onClick(View v) {
        SongRowAdapter rows = (SongRowAdapter) this.adapter;
        SongItem item = (SongItem) this.song;
        // A new dialog is built on every click, using the adapter's context.
        final Dialog dialog = new Dialog(rows.getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_question);
        // The transparent window background lets the layout's own shape show without the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView) dialog.findViewById(R.id.txtContent)).setText(item.title + " - " + item.artist);
        dialog.findViewById(R.id.buttonCancel).setOnClickListener(view -> dialog.dismiss());
        // SongSelectClickListener kind 0 serves SongLoadTask rows, kind 1 MultiModeTask rows.
        dialog.findViewById(R.id.buttonConfirm).setOnClickListener(new SongSelectClickListener(rows.task, item, dialog, id == 2 ? 0 : 1));
        dialog.show();
    }
}
