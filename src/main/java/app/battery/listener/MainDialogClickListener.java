/*
 * Handles clicks on the main screen's rating dialog and snackbar actions, with one listener
 * instance per action code. Actions 0 to 2 act only when the clicked view has the expected id, and
 * actions 0 and 1 also need bannerDialog to be showing. Actions 3 to 6 hand off to the activity's
 * music-stop broadcast and snackbar dismissal.
 */
package app.battery.listener;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import altelix.app.battery.charge.notification.PinkMainActivity;
import altelix.app.battery.charge.notification.R;

public final class MainDialogClickListener implements View.OnClickListener {
    public final PinkMainActivity activity;
    public final int action;

    public MainDialogClickListener(PinkMainActivity pinkMainActivity, int action) {
        this.action = action;
        this.activity = pinkMainActivity;
    }


    @Override
    public final void onClick(View view) {

        switch (this.action) {

            // Event action 0 - Review button: open the store page
            case 0:
                if ((view.getId() == R.id.review_layout) && !activity.isFinishing()) {
                    // Returning here skips the preference write, so irnd is set only when the
                    // dialog is actually up at the moment of the click.
                    if (activity.bannerDialog == null || !activity.bannerDialog.isShowing())
                        return;
                    SharedPreferences.Editor editor = activity.prefs.edit();
                    editor.putBoolean("irnd", true);
                    // apply writes the flag in the background, and it is stored before the store
                    // is opened, so it holds even if both launches below fail.
                    editor.apply();
                    String url = "market://details?id=" + activity.getPackageName();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // NO_HISTORY keeps the store page out of the back stack, and NEW_DOCUMENT with
                    // MULTIPLE_TASK opens it as a task of its own.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e16) {
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" +
                                            activity.getPackageName())));
                        } catch (Exception e) {
                            Toast.makeText(activity, activity.getResources()
                                            .getString(R.string.cont_24),
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;

            // Event action 1 - Dismiss the dialog
            case 1:
                if ((view.getId() == R.id.linearLayout3) && !activity.isFinishing()) {
                    if (activity.bannerDialog == null || !activity.bannerDialog.isShowing()) return;
                    activity.bannerDialog.dismiss();
                }
                break;

            // Event action 2 - Dismiss the dialog and finish the activity
            case 2:
                if ((view.getId() == R.id.linearLayout4)) {
                    if (!activity.isFinishing()) {
                        if (activity.bannerDialog != null && activity.bannerDialog.isShowing()) {
                            activity.bannerDialog.dismiss();
                        }
                    }
                    // The activity finishes even when it is already finishing or the dialog was
                    // not showing; only the dismissal is guarded.
                    activity.finish();
                }
                break;

            // Event action 3
            case 3:
                activity.sendStopMusicBroadcast();
                activity.dismissSnackbar();
                break;

            // Event action 4
            case 4:
                activity.sendStopMusicBroadcast();
                activity.dismissSnackbar();
                break;

            // Event action 5
            case 5:
                // Unlike actions 3, 4 and 6, this one leaves music playing.
                activity.dismissSnackbar();
                break;

            // Event action 6
            default: // Case action type 6
                activity.sendStopMusicBroadcast();
                activity.dismissSnackbar();
                break;
        }

    }

}
