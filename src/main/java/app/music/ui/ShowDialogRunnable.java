package app.music.ui;

import android.app.Dialog;

/**
 * Runnable. Ids 13 and 15 show the given dialog if it is not showing yet.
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
        // Id 10 belongs to a worker path that no app code starts.
        if (id != 13 && id != 15) {
            throw new UnsupportedOperationException("ShowDialogRunnable id " + id);
        }
        Dialog dialog = (Dialog) target;
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
