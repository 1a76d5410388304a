/*
 * Closes a dialog of MusicPinkActivity when a TimerTask fires. A dismiss happens only while the
 * activity is not finishing and the dialog is non-null and still showing, so repeated or late runs
 * do nothing.
 */
package app.battery.listener;

import android.app.Dialog;

import altelix.app.battery.charge.notification.MusicPinkActivity;

import java.util.TimerTask;

/**
 * Timer task that closes the dialog, and both modes behave the same. The finishing and showing
 * checks make a timer that fires after the screen closes do nothing.
 */
public final class MusicDialogDismissTask extends TimerTask {
    public final int mode;
    public final MusicPinkActivity activity;
    public final Dialog dialog;
    public MusicDialogDismissTask(MusicPinkActivity activity, Dialog dialog, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.dialog = dialog;
    }
    @Override
    public final void run() {
        switch (mode) {
            case 0 -> {
                if (!activity.isFinishing()) {
                    // A null dialog is skipped rather than dereferenced.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
            default -> {
                if (!activity.isFinishing()) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        }
    }
}
