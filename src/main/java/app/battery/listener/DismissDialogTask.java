/*
 * Timer job that either dismisses a dialog while its owning screen is alive or, in mode 3, posts a
 * prepared notification. The Dialog constructor stores the owner in extra and the dialog in
 * target. The notification constructor stores the manager in target and the notification in extra,
 * so what each field holds depends on the mode. Every dialog mode checks the owner's isFinishing,
 * then null, then isShowing, so a task that fires after the screen closed or after the dialog was
 * already dismissed does nothing.
 */
package app.battery.listener;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;

import app.music.ui.MultiModeTask;
import app.music.ui.SongLoadTask;
import app.music.ui.SongSelectClickListener;
import altelix.app.battery.charge.notification.PinkMainActivity;
import altelix.app.battery.charge.notification.PinkSpeakActivity;
import altelix.app.battery.charge.notification.SettingActivity;

import java.util.TimerTask;

public final class DismissDialogTask extends TimerTask {

    public final int mode;
    public final Object target;
    public final Object extra;

    /**
     * Mode 0 expects extra to be a PinkMainActivity, mode 1 a PinkSpeakActivity and mode 2 a
     * SettingActivity. Mode 4 ignores extra and checks SongLoadTask.appContext. Any other mode
     * expects a SongSelectClickListener whose owner is a MultiModeTask, or the cast throws.
     */
    public DismissDialogTask(Object context, Dialog oldDialog, int mode) {
        this.mode = mode;
        extra = context;
        target = oldDialog;
    }

    public DismissDialogTask(NotificationManager notificationManager, Notification notification) {
        // Mode 3 is fixed here, so the posting branch runs only through this constructor or when 3
        // is passed to the other one.
        mode = 3;
        target = notificationManager;
        extra = notification;
    }

    // Mode 3 posts the notification; every other mode dismisses the dialog while its owner is alive
    @Override
    public final void run() {
        switch (mode) {
            case 0:
                if (!((PinkMainActivity) extra).isFinishing() &&
                        target != null &&
                        ((Dialog) target).isShowing()) {
                    ((Dialog) target).dismiss();
                }
                break;

            case 1:
                if (!((PinkSpeakActivity) extra).isFinishing() &&
                        target != null &&
                        ((Dialog) target).isShowing()) {
                    ((Dialog) target).dismiss();
                }
                break;

            case 2:
                if (!((SettingActivity) extra).isFinishing() &&
                        target != null &&
                        ((Dialog) target).isShowing()) {
                    ((Dialog) target).dismiss();
                }
                break;

            // Posting again with the fixed id 1006 replaces an earlier notification with that id
            // rather than adding a second one.
            case 3:
                ((NotificationManager) target).notify(1006, (Notification) extra);
                break;

            case 4:
                if (!((Activity) SongLoadTask.appContext).isFinishing() &&
                        target != null &&
                        ((Dialog) target).isShowing()) {
                    ((Dialog) target).dismiss();
                }
                break;

            default:  // Case 5
                // The owner is taken from the listener's task, which must be a MultiModeTask whose
                // context is an Activity.
                if (!((Activity) ((MultiModeTask) ((SongSelectClickListener) extra).task).context)
                        .isFinishing() && target != null &&
                        ((Dialog) target).isShowing()) {
                    ((Dialog) target).dismiss();
                }
        }
    }
}
