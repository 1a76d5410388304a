/*
 * Handles clicks on the activity's dialogs. One listener class serves every dialog, and the mode
 * fixed at construction picks what a click does. Every mode except 8 acts only when the clicked
 * view has one specific id. Each mode dismisses the dialog only if the activity is not finishing
 * and the dialog is non-null and showing. Modes 1, 3, 5, 7 and 8 just dismiss. Modes 0, 9 and 10
 * then ask for runtime permissions, whose results reach the activity under their request codes.
 * Modes 2, 4, 6 and the default open a system settings screen.
 */
package app.battery.listener;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import altelix.app.battery.charge.notification.PinkMainActivity;
import altelix.app.battery.charge.notification.R;

public final class DialogClickListener implements View.OnClickListener {
    /**
     * Values 0 to 10 each have their own case; any other value, negative ones included, runs the
     * default branch.
     */
    public final int mode;
    public final PinkMainActivity activity;
    /**
     * May be null; every branch checks it before dismissing, so a null dialog makes the click do
     * nothing beyond what follows the guard.
     */
    public final Dialog dialog;

    public DialogClickListener(PinkMainActivity mainActivity, Dialog dialog, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PinkMainActivity mainActivity = this.activity;
        switch (mode) {
            case 0:
                // A click from any view other than bunConfirm returns at once, so this listener
                // can sit on several buttons of one dialog and only the confirm button acts.
                if (view.getId() == R.id.bunConfirm) {
                    // The guard keeps a second click, or a click while the activity is closing,
                    // from dismissing again or asking for the permission twice.
                    if (!mainActivity.isFinishing() && dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        // The permission is requested only on API 33+ and only when not granted.
                        // 1036 identifies the request in the
                        // permission result callback.
                        if (Build.VERSION.SDK_INT >= 33 && mainActivity.checkSelfPermission("android.permission.READ_MEDIA_AUDIO") != PackageManager.PERMISSION_GRANTED) {
                            mainActivity.requestPermissions(new String[]{"android.permission.READ_MEDIA_AUDIO"}, 1036);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 1:
                // Mode 1 reacts only to buttonCancel and does nothing except close the dialog.
                if (view.getId() == R.id.buttonCancel) {
                    if (!mainActivity.isFinishing() && dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        return;
                    }
                    return;
                }
                return;
            case 2:
                if (view.getId() == R.id.buttonConfirm) {
                    // Unlike mode 0, the settings launch below is outside this guard, so it runs
                    // even when the dialog is already gone or the activity is finishing.
                    if (!mainActivity.isFinishing() && dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // Opens this app's notification settings and passes 555 so the result reaches
                    // the activity's onActivityResult. Any exception, such as no activity handling
                    // the intent, is swallowed and the click simply ends.
                    try {
                        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        intent.putExtra(Settings.EXTRA_APP_PACKAGE, mainActivity.getPackageName());
                        mainActivity.startActivityForResult(intent, 555);
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                }
                return;
            case 3:
                if (view.getId() == R.id.buttonCancel) {
                    if (!mainActivity.isFinishing() && dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        return;
                    }
                    return;
                }
                return;
            case 4:
                if (view.getId() == R.id.buttonConfirm) {
                    if (!mainActivity.isFinishing() && dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    try {
                        // The package: URI opens this app's details page. The flag starts it in a
                        // new task. A launch failure is swallowed as in mode 2.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + mainActivity.getPackageName()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mainActivity.startActivity(intent);
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                }
                return;
            case 5:
                if (view.getId() == R.id.buttonCancel) {
                    if (!mainActivity.isFinishing() && dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        return;
                    }
                    return;
                }
                return;
            case 6:
                if (view.getId() == R.id.buttonConfirm) {
                    if (!mainActivity.isFinishing() && dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    try {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + mainActivity.getPackageName()));
                        // Same screen as mode 4, with CATEGORY_DEFAULT added to the intent before
                        // launch.
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mainActivity.startActivity(intent);
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                }
                return;
            case 7:
                if (view.getId() == R.id.btnClose) {
                    if (!mainActivity.isFinishing() && dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        return;
                    }
                    return;
                }
                return;
            case 8:
                // Mode 8 does not check the view id, so a click on any view this listener is set
                // on closes the dialog.
                if (!mainActivity.isFinishing() && dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    return;
                }
                return;
            case 9:
                if (view.getId() == R.id.bunConfirm) {
                    if (!mainActivity.isFinishing() && dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        // Above API 28 only read access is asked for, with code 1008. On 28 and
                        // below, read and write are asked for together with code 1004 if either
                        // one is missing. For example, on API 28 with read granted and write
                        // denied, both are requested again.
                        if (Build.VERSION.SDK_INT > 28) {
                            if (mainActivity.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                                mainActivity.requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 1008);
                                return;
                            }
                            return;
                        } else if (mainActivity.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED || mainActivity.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                            mainActivity.requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 1004);
                            return;
                        } else {
                            return;
                        }
                    }
                    return;
                }
                return;
            case 10:
                if (view.getId() == R.id.bunConfirm) {
                    if (!mainActivity.isFinishing() && dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        // Asks for notification posting only when it is not yet granted; the
                        // answer comes back under request code 1010.
                        if (mainActivity.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                            mainActivity.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 1010);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                if (view.getId() == R.id.buttonConfirm) {
                    if (!mainActivity.isFinishing() && dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        // From API 26 the platform extra names the package. Older versions get the
                        // "app_package" and "app_uid" extras instead. This startActivity is not
                        // inside a try, so a launch failure propagates out of onClick.
                        if (Build.VERSION.SDK_INT >= 26) {
                            intent.putExtra(Settings.EXTRA_APP_PACKAGE, mainActivity.getPackageName());
                        } else {
                            intent.putExtra("app_package", mainActivity.getPackageName());
                            intent.putExtra("app_uid", mainActivity.getApplicationInfo().uid);
                        }
                        mainActivity.startActivity(intent);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
