/*
 * Handles the entries of the main screen's menu dialog: the log screen, rating, emailing support,
 * sharing and help. Each action resets the menu label's background to the list selector and
 * launches its target. It then dismisses the menu dialog if the activity is not finishing and the
 * dialog is showing. One instance is built per entry with its action code, and any code above 3
 * falls to the help branch.
 */
package app.battery.listener;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import altelix.app.battery.charge.notification.ChargePinkLogActivity;
import altelix.app.battery.charge.notification.PinkMainActivity;
import altelix.app.battery.charge.notification.PinkWebActivity;
import altelix.app.battery.charge.notification.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class MenuClickListener implements View.OnClickListener {
    public final PinkMainActivity activity;
    public final TextView menuLabel;
    public final Dialog dialog;
    public final int action;

    public MenuClickListener(PinkMainActivity pinkMainActivity, TextView lblMenu, Dialog menuDialog, int action) {
        this.action = action;
        this.activity = pinkMainActivity;
        this.menuLabel = lblMenu;
        this.dialog = menuDialog;
    }


    @Override
    public final void onClick(View view) {

        switch (this.action) {

            // Event action type 0: Menu Peach Log
            case 0:
                this.menuLabel.setBackgroundResource(R.drawable.menu_list_selector);
                // The log screen is started before the menu is dismissed, so the menu closes
                // behind it.
                activity.startActivity(new Intent(activity, ChargePinkLogActivity.class));
                if (!activity.isFinishing()) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                break;

            // Event action type 1: Menu Rating this app
            case 1:
                this.menuLabel.setBackgroundResource(R.drawable.menu_list_selector);
                String url = "market://details?id=" + activity.getPackageName();
                Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // These flags keep the store page out of the back stack and open it as a separate
                // task.
                storeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    activity.startActivity(storeIntent);
                } catch (ActivityNotFoundException e24) {
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" +
                                        activity.getPackageName())));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(activity.getApplicationContext(),
                                activity.getResources().getString(R.string.cont_24),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                if (!activity.isFinishing()) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                break;

            // Event action type 2: Menu Email Developer
            case 2:
                this.menuLabel.setBackgroundResource(R.drawable.menu_list_selector);

                // Use safe block for email intent to prevent crash
                try {
                    String bugEmail = "support@mail.example";
                    List<Intent> extraLaunchers = new ArrayList<>();
                    // This probe intent only finds which apps accept a plain-text mailto send; the
                    // intents actually offered are built per app in the loop below.
                    Intent emailLauncher = new Intent(Intent.ACTION_SEND);
                    emailLauncher.setData(Uri.parse("mailto:"));
                    emailLauncher.setType("text/plain");
                    List<ResolveInfo> resolveInfoList =
                            activity.getPackageManager().queryIntentActivities(emailLauncher,
                                    PackageManager.MATCH_DEFAULT_ONLY);
                    Context appContext = activity.getApplicationContext();
                    String versionName;
                    try {
                        versionName = appContext.getPackageManager()
                                .getPackageInfo(appContext.getPackageName(), 0).versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                        // This exception is caught by the catch-all at the end of the branch, so
                        // no chooser opens but the menu is still dismissed.
                        throw new RuntimeException("Could not get package name: " + e);
                    }
                    // en is kept when the default locale is null or reading it throws; otherwise
                    // the name takes a form such as en_US.
                    String localeName = "en";
                    try {
                        if (Locale.getDefault() != null) {
                            localeName = Locale.getDefault().toString();
                        }
                    } catch (Exception ignored) {
                    }
                    // The subject packs maker, model, OS release, app version and locale into the
                    // shape [maker | model | OS:release]Battery charge sound
                    // alert-peach[v.version|locale].
                    String mailSubject = "[" + Build.MANUFACTURER + " | " +
                            Build.MODEL + " | " + "OS:" + Build.VERSION.RELEASE + "]" +
                            "Battery charge sound alert-peach[v." +
                            versionName + "|" +
                            localeName + "]";
                    for (ResolveInfo resolveInfo : resolveInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        Intent mockIntent = new Intent(Intent.ACTION_SEND);
                        // Each intent is pinned to one resolved activity by component and package,
                        // carries the support address and subject, and uses a wildcard type rather
                        // than text/plain.
                        mockIntent.setType("*/*");

                        ComponentName component = new ComponentName(
                                packageName, resolveInfo.activityInfo.name);
                        mockIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{bugEmail});
                        mockIntent.putExtra(Intent.EXTRA_SUBJECT, mailSubject);
                        mockIntent.setComponent(component);
                        mockIntent.setPackage(packageName);
                        extraLaunchers.add(mockIntent);
                    }
                    if (extraLaunchers.isEmpty()) {
                        // This break leaves the whole switch, so with no matching app nothing
                        // opens and the menu dialog stays up.
                        break;
                    }
                    // The first collected intent becomes the chooser's target and the rest are
                    // added as initial intents; with three mail apps, that is one target plus two
                    // extra entries.
                    Intent optionIntent = Intent.createChooser(
                            extraLaunchers.remove(0), activity.getResources()
                                    .getString(R.string.content_txt_96));
                    optionIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                            extraLaunchers.toArray(new Parcelable[extraLaunchers.size()]));
                    activity.startActivity(optionIntent);
                } catch (Exception ignored) {
                }
                // This is reached after a chooser launch or any caught exception, but not after
                // the empty-list break above.
                if (!activity.isFinishing()) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                break;

            // Event action type 3: Menu share it now
            case 3:
                this.menuLabel.setBackgroundResource(R.drawable.menu_list_selector);
                Intent shareIt = new Intent(Intent.ACTION_SEND);
                shareIt.setType("text/html");
                // The shared text is the app name in single quotes followed by its store link, and
                // createChooser shows a share picker instead of going straight to a default app.
                shareIt.putExtra(Intent.EXTRA_TEXT, "'" +
                        activity.getResources().getString(R.string.app_name) + "' - " +
                        "https://play.google.com/store/apps/details?id=altelix.app.battery.charge.notification");
                activity.startActivity(Intent.createChooser(shareIt, activity.getResources()
                        .getString(R.string.btn_share_text)));
                // Dismiss current dialog
                if (!activity.isFinishing()) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                break;

            // Event action type 4: Menu talk help
            default: // Case action type 4
                this.menuLabel.setBackgroundResource(R.drawable.menu_list_selector);
                // Below Android 8.0 the help page opens in an external viewer, with a short toast
                // when none exists. From 8.0 on it opens in the app's own web screen with ACTION
                // set to HELP.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://help.example/187")));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(activity.getApplicationContext(),
                                activity.getResources()
                                        .getString(R.string.cont_24),
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Intent helpIntent = new Intent(activity, PinkWebActivity.class);
                    helpIntent.putExtra("ACTION", "HELP");
                    activity.startActivity(helpIntent);
                }
                if (!activity.isFinishing()) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                break;

        }

    }

}
