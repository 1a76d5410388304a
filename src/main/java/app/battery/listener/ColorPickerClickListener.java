/*
 * Handles clicks in the colour-picker dialog of NotiPinkActivity, with one listener instance per
 * view and the constructor's kind choosing which view it serves. Swatch kinds call
 * NotiPinkActivity.applyColorSizes and then record the pick in the activity's selectedIndex. The
 * apply kind later reads that shared field, saves it under the "sbi" preference, refreshes the
 * activity, restarts its notification service and closes the dialog. Other kinds close the dialog
 * or open the system notification settings. A swatch must therefore be clicked before apply, which
 * otherwise does nothing.
 */
package app.battery.listener;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;

import altelix.app.battery.charge.notification.NotiPinkActivity;
import altelix.app.battery.charge.notification.R;

/**
 * Every branch first compares the clicked view's id with the one its kind expects and returns
 * without effect on a mismatch, so attaching an instance to the wrong view fails silently.
 */
public final class ColorPickerClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0–14 map to swatches 5–19, 15 is cancel, 16 is apply, 17
     * opens notification settings, 18–20 map to swatches 1–3, and any other value, negatives
     * included, falls to swatch 4.
     */
    public final int kind;
    /**
     * The picker dialog. The cancel, apply and settings kinds check it for null and for showing
     * before they dismiss it.
     */
    public final Dialog colorDialog;
    /**
     * Holds the selectedIndex and preferences that every instance built for one dialog reads and
     * writes.
     */
    public final NotiPinkActivity activity;

    /**
     * Stores references only. The dialog may be null: the cancel, apply and settings kinds check
     * for that before use, while swatch kinds pass it straight to applyColorSizes.
     */
    public ColorPickerClickListener(NotiPinkActivity notiPinkActivity, Dialog dialog, int kind) {
        this.kind = kind;
        this.activity = notiPinkActivity;
        this.colorDialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // For kinds 0 to 14 the swatch number is kind plus 5; for example kind 3 expects
        // R.id.color8 and stores 8.
        switch (this.kind) {
            case 0:
                if (view.getId() == R.id.color5) {
                    // applyColorSizes runs before selectedIndex is assigned, so during that call the
                    // field still holds the previous pick.
                    NotiPinkActivity.applyColorSizes(this.activity, this.colorDialog, 5);
                    this.activity.selectedIndex = 5;
                    return;
                }
                return;
            case 1:
                if (view.getId() == R.id.color6) {
                    NotiPinkActivity.applyColorSizes(this.activity, this.colorDialog, 6);
                    this.activity.selectedIndex = 6;
                    return;
                }
                return;
            case 2:
                if (view.getId() == R.id.color7) {
                    NotiPinkActivity.applyColorSizes(this.activity, this.colorDialog, 7);
                    this.activity.selectedIndex = 7;
                    return;
                }
                return;
            case 3:
                if (view.getId() == R.id.color8) {
                    NotiPinkActivity.applyColorSizes(this.activity, this.colorDialog, 8);
                    this.activity.selectedIndex = 8;
                    return;
                }
                return;
            case 4:
                if (view.getId() == R.id.color9) {
                    NotiPinkActivity.applyColorSizes(this.activity, this.colorDialog, 9);
                    this.activity.selectedIndex = 9;
                    return;
                }
                return;
            case 5:
                if (view.getId() == R.id.color10) {
                    NotiPinkActivity.applyColorSizes(this.activity, this.colorDialog, 10);
                    this.activity.selectedIndex = 10;
                    return;
                }
                return;
            case 6:
                if (view.getId() == R.id.color11) {
                    NotiPinkActivity.applyColorSizes(this.activity, this.colorDialog, 11);
                    this.activity.selectedIndex = 11;
                    return;
                }
                return;
            case 7:
                if (view.getId() == R.id.color12) {
                    NotiPinkActivity.applyColorSizes(this.activity, this.colorDialog, 12);
                    this.activity.selectedIndex = 12;
                    return;
                }
                return;
            case 8:
                if (view.getId() == R.id.color13) {
                    NotiPinkActivity.applyColorSizes(this.activity, this.colorDialog, 13);
                    this.activity.selectedIndex = 13;
                    return;
                }
                return;
            case 9:
                if (view.getId() == R.id.color14) {
                    NotiPinkActivity.applyColorSizes(this.activity, this.colorDialog, 14);
                    this.activity.selectedIndex = 14;
                    return;
                }
                return;
            case 10:
                if (view.getId() == R.id.color15) {
                    NotiPinkActivity.applyColorSizes(this.activity, this.colorDialog, 15);
                    this.activity.selectedIndex = 15;
                    return;
                }
                return;
            case 11:
                if (view.getId() == R.id.color16) {
                    NotiPinkActivity.applyColorSizes(this.activity, this.colorDialog, 16);
                    this.activity.selectedIndex = 16;
                    return;
                }
                return;
            case 12:
                if (view.getId() == R.id.color17) {
                    NotiPinkActivity.applyColorSizes(this.activity, this.colorDialog, 17);
                    this.activity.selectedIndex = 17;
                    return;
                }
                return;
            case 13:
                if (view.getId() == R.id.color18) {
                    NotiPinkActivity.applyColorSizes(this.activity, this.colorDialog, 18);
                    this.activity.selectedIndex = 18;
                    return;
                }
                return;
            case 14:
                if (view.getId() == R.id.color19) {
                    NotiPinkActivity.applyColorSizes(this.activity, this.colorDialog, 19);
                    this.activity.selectedIndex = 19;
                    return;
                }
                return;
            case 15:
                // The isFinishing check keeps the dialog from being touched while the activity is
                // being torn down.
                if (view.getId() == R.id.linearLayout3 && !this.activity.isFinishing()) {
                    // Cancel only dismisses; it neither resets selectedIndex nor writes any
                    // preference.
                    Dialog dialog = this.colorDialog;
                    if (dialog != null && dialog.isShowing()) {
                        this.colorDialog.dismiss();
                        return;
                    }
                    return;
                }
                return;
            case 16:
                NotiPinkActivity notiPinkActivity = this.activity;
                // A selectedIndex of 0 means nothing was picked, so applying is ignored until one
                // of colours 1–19 has been chosen.
                if (view.getId() == R.id.linearLayout4 && notiPinkActivity.selectedIndex > 0 && !notiPinkActivity.isFinishing()) {
                    Dialog dialog = this.colorDialog;
                    if (dialog != null && dialog.isShowing()) {
                        // The stored value is the swatch number itself; picking swatch 7 writes 7
                        // under "sbi".
                        int selectedColor = notiPinkActivity.selectedIndex;
                        notiPinkActivity.currentColorView.setBackgroundColor(selectedColor);
                        SharedPreferences.Editor editor = notiPinkActivity.prefs.edit();
                        editor.putInt("sbi", selectedColor);
                        // apply() updates the in-memory preferences at once, so applyCurrentColor and the
                        // service restart below already see the new "sbi" value.
                        editor.apply();
                        // The preference is written before applyCurrentColor and
                        // restartNotiService run, and the dialog is dismissed last.
                        notiPinkActivity.applyCurrentColor();
                        notiPinkActivity.restartNotiService();
                        this.colorDialog.dismiss();
                        return;
                    }
                    return;
                }
                return;
            case 17:
                NotiPinkActivity notiPinkActivity2 = this.activity;
                if (view.getId() == R.id.buttonConfirm && !notiPinkActivity2.isFinishing()) {
                    Dialog dialog = this.colorDialog;
                    if (dialog != null && dialog.isShowing()) {
                        // The dialog is closed before switching to the settings screen, so it is
                        // no longer showing when the user comes back.
                        dialog.dismiss();
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                        // From API 26 the package goes in the platform's EXTRA_APP_PACKAGE key;
                        // older releases get the "app_package" and "app_uid" extras instead.
                        if (Build.VERSION.SDK_INT >= 26) {
                            intent.putExtra("android.provider.extra.APP_PACKAGE", notiPinkActivity2.getPackageName());
                        } else {
                            intent.putExtra("app_package", notiPinkActivity2.getPackageName());
                            intent.putExtra("app_uid", notiPinkActivity2.getApplicationInfo().uid);
                        }
                        notiPinkActivity2.startActivity(intent);
                        return;
                    }
                    return;
                }
                return;
            case 18:
                // Kinds 18 to 20 cover swatches 1 to 3 and the default branch covers 4, so swatch
                // numbers do not follow kind order.
                if (view.getId() == R.id.color1) {
                    NotiPinkActivity.applyColorSizes(this.activity, this.colorDialog, 1);
                    this.activity.selectedIndex = 1;
                    return;
                }
                return;
            case 19:
                if (view.getId() == R.id.color2) {
                    NotiPinkActivity.applyColorSizes(this.activity, this.colorDialog, 2);
                    this.activity.selectedIndex = 2;
                    return;
                }
                return;
            case 20:
                if (view.getId() == R.id.color3) {
                    NotiPinkActivity.applyColorSizes(this.activity, this.colorDialog, 3);
                    this.activity.selectedIndex = 3;
                    return;
                }
                return;
            default:
                // The default branch catches every kind not listed above, such as 21 or -1, and
                // treats it as swatch 4.
                if (view.getId() == R.id.color4) {
                    NotiPinkActivity.applyColorSizes(this.activity, this.colorDialog, 4);
                    this.activity.selectedIndex = 4;
                    return;
                }
                return;
        }
    }
}
