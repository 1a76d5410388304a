/*
 * Handles the two buttons of a permission dialog shown from SettingActivity. Mode 0 closes it from
 * the cancel button. Any other mode closes it from the confirm button and then opens the system
 * app details screen for this package, where permissions can be granted. Clicks on any other view
 * id do nothing.
 */
package app.battery.listener;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import altelix.app.battery.charge.notification.R;
import altelix.app.battery.charge.notification.SettingActivity;

public final class AppSettingsClickListener implements View.OnClickListener {
    public final int mode;
    public final SettingActivity activity;
    public final Dialog dialog;
    public AppSettingsClickListener(SettingActivity activity, Dialog dialog, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.dialog = dialog;
    }
    @Override
    public final void onClick(View v) {
        final SettingActivity act = this.activity;
        final Dialog dlg = this.dialog;
        switch (mode) {
            case 0 -> {
                final int id = v.getId();
                // The dismiss is skipped once the activity is finishing, and only a dialog that is
                // still showing is dismissed.
                if (id == R.id.buttonCancel && !act.isFinishing()) {
                    if (dlg != null && dlg.isShowing()) {
                        dlg.dismiss();
                        // 권한설정 CANCEL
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
                    // Any failure to start the settings screen is swallowed, leaving the dialog
                    // closed and nothing else changed.
                    try {
                        // The package: URI selects this app's own details page, and NEW_TASK
                        // starts that page as a separate task.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + act.getPackageName()));
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        act.startActivity(intent);
                    } catch (Exception e) {
                        // 권한설정 fail
                    }
                }
            }
        }
    }
}
