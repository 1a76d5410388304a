/*
 * Shows the Dialog passed as target, skipping it when it is already showing so repeated posts
 * don't stack; run uses only target, not id or owner.
 */
package app.music.ui;

import android.app.Dialog;

/**
 * Shows the given dialog if it is not showing yet. SongSelectClickListener posts it with id 13
 * or 15.
 */
public final class ShowDialogRunnable implements Runnable {
    public final int id;
    public final Object owner;
    public final Object target;

    public ShowDialogRunnable(int id, Object owner, Object target) {
        this.id = id;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void run() {
        Dialog dialog = (Dialog) target;
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
