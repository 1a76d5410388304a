/*
 * Single click handler for the toggles and buttons of SettingActivity, where mode picks the
 * control. Most modes copy a toggle's checked state into a PNK_PREF key, while modes 2 and 3 keep
 * auto-exec and cable-connect mutually exclusive. Mode 6 asks to exempt the app from battery
 * optimisation, mode 7 switches theme and restarts the screen and the service, mode 8 opens the
 * ringtone picker, and mode 10 switches the silent-time controls. A toggle has already flipped
 * when onClick runs, so isChecked gives the new state.
 */
package app.battery.listener;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import altelix.app.battery.charge.notification.BatteryManageService;
import altelix.app.battery.charge.notification.R;
import altelix.app.battery.charge.notification.SettingActivity;


public final class SettingClickListener implements View.OnClickListener {
    public final int mode;
    public final SettingActivity activity;
    public SettingClickListener(SettingActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
    @Override
    public final void onClick(View v) {
        final SettingActivity act = this.activity;
        // isOn and editor are shared scratch slots, reused by the branches that store a single
        // boolean.
        boolean isOn = false;
        SharedPreferences.Editor editor = null;
        switch (mode) {
            case 0 -> {
                // Modes 0, 1, 4, 5 and 9 follow one pattern: read the toggle and store it under
                // its own key with apply().
                isOn = act.pickupModeToggle.isChecked();
                editor = act.getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE).edit();
                editor.putBoolean("nPickupMode", isOn);
                editor.apply();
                break;
            }
            case 1 -> {
                isOn = act.powerOffToggle.isChecked();
                editor = act.getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE).edit();
                editor.putBoolean("powOff", isOn);
                editor.apply();
                break;
            }
            case 2 -> {
                // Turning auto-exec on forces cable-connect off, both in storage and on its
                // toggle; turning it off changes only its own setting.
                if (act.autoExecToggle.isChecked()) {
                    SettingActivity.setAutoExecMode(act, true);
                    SettingActivity.setCableOn(act, false);
                    // setChecked does not fire OnClickListener, so this line does not re-enter
                    // mode 3.
                    act.cableConnectToggle.setChecked(false);
                } else
                    SettingActivity.setAutoExecMode(act, false);
                break;
            }
            case 3 -> {
                // This mirrors mode 2: enabling cable-connect switches auto-exec off, so these
                // clicks can never leave both on.
                if (act.cableConnectToggle.isChecked()) {
                    SettingActivity.setCableOn(act, true);
                    SettingActivity.setAutoExecMode(act, false);
                    act.autoExecToggle.setChecked(false);
                } else
                    SettingActivity.setCableOn(act, false);
                break;
            }
            case 4 -> {
                isOn = act.soundConnectToggle.isChecked();
                editor = act.getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE).edit();
                editor.putBoolean("nSndCnn", isOn);
                editor.apply();
                break;
            }
            case 5 -> {
                isOn = act.earphoneToggle.isChecked();
                editor = act.getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE).edit();
                editor.putBoolean("iearcnn", isOn);
                editor.apply();
                break;
            }
            case 6 -> {
                try {
                    Intent intent = new Intent();
                    String packageName = act.getPackageName();
                    PowerManager pm = (PowerManager) act.getSystemService(Context.POWER_SERVICE);
                    // If the app is already exempt, the general battery optimisation list opens;
                    // if not, the exemption is requested for this package through a package: URI.
                    if (pm.isIgnoringBatteryOptimizations(packageName))
                        intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                    else {
                        intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                        intent.setData(Uri.parse("package:" + packageName));
                    }
                    // Request code 1119 tags the result for the activity. Any exception from the
                    // lookup or the start shows the cont_24 toast instead.
                    act.startActivityForResult(intent, 1119);
                } catch (Exception e) {
                    Toast.makeText(act, act.getResources().getString(R.string.cont_24), Toast.LENGTH_LONG).show();
                }
                break; // 백그라운드
            }
            case 7 -> {
                isOn = act.themeToggle.isChecked();
                editor = act.getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE).edit();
                editor.putBoolean("bcc", isOn);
                // commit() writes synchronously, so the new value is stored before the activity
                // finishes and a fresh instance starts.
                editor.commit();
                final boolean checked = act.themeToggle.isChecked();
                // The screen is then finished and started again, so it is rebuilt after the style
                // change.
                act.setTheme(checked ? R.style.DarkTheme : R.style.LightTheme);
                act.finish();
                act.startActivity(new Intent(act, act.getClass()));
                final Intent serviceIntent = new Intent(act, BatteryManageService.class);
                // The service is stopped if it is running and then always started again; on API 26
                // and above the foreground variant is used.
                if (act.isServiceRunning()) {
                    act.stopService(serviceIntent);
                }
                if (Build.VERSION.SDK_INT >= 26)
                    act.startForegroundService(serviceIntent);
                else
                    act.startService(serviceIntent);
                break; // 다크모드
            }
            case 8 -> {
                final SharedPreferences prefs = act.getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE);
                try {
                    // The URI string stored under pfrt is passed to the picker as its current
                    // selection.
                    final String ringtoneUriString = prefs.getString("pfrt", "");
                    Uri ringToneUri = Uri.parse(ringtoneUriString);
                    Intent ringtoneIntent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                    ringtoneIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, act.getResources().getString(R.string.cont_22));
                    // The picker lists ringtone-type sounds, offers the default entry and hides
                    // the silent entry; the choice comes back under request code 777.
                    ringtoneIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
                    ringtoneIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
                    ringtoneIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE);
                    ringtoneIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, ringToneUri);
                    act.startActivityForResult(ringtoneIntent, 777);
                } catch (Exception e) {
                    // If the picker cannot be started, a guide dialog with the cont_24 text is
                    // shown instead, with 2000 passed as its third argument.
                    act.showGuideDialog(act.getResources().getString(R.string.info_info_text)
                            , act.getResources().getString(R.string.cont_24), 2000);
                }
                break; // 알람음
            }
            case 9 -> {
                isOn = act.repeatToggle.isChecked();
                editor = act.getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE).edit();
                editor.putBoolean("nIsRepeat", isOn);
                editor.apply();
                break; // 반복하기
            }
            case 10 -> {
                // Enabling shows the time fields and saves through saveSilentModeSettings.
                // Disabling greys the labels and writes only nSilentMode false.
                if (act.silentModeToggle.isChecked()) {
                    act.showSilentTimeFields();
                    act.saveSilentModeSettings();
                } else {
                    final SharedPreferences pref = act.getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE);
                    act.startTimeText.setTextColor(act.getApplicationContext().getColor(R.color.colorxml_color_42));
                    act.endTimeText.setTextColor(act.getApplicationContext().getColor(R.color.colorxml_color_42));
                    act.startTimeLabel.setTextColor(act.getApplicationContext().getColor(R.color.colorxml_color_42));
                    act.endTimeLabel.setTextColor(act.getApplicationContext().getColor(R.color.colorxml_color_42));
                    // INVISIBLE hides the buttons but keeps their space in the layout, so the row
                    // does not shift.
                    act.startTimeButton.setVisibility(View.INVISIBLE);
                    act.endTimeButton.setVisibility(View.INVISIBLE);
                    SharedPreferences.Editor editor2 = pref.edit();
                    editor2.putBoolean("nSilentMode", false);
                    editor2.apply();
                }
                break;
            }
            default -> {
                // Any mode not matched above, including out-of-range values, ends up here and
                // stores the notification toggle with a synchronous commit.
                isOn = act.notificationModeToggle.isChecked();
                try {
                    final SharedPreferences prefs = act.getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE);
                    editor = prefs.edit();
                    editor.putBoolean("nNotificationMode", isOn);
                    editor.commit();
                } catch (StringIndexOutOfBoundsException e) {
                    Toast.makeText(act.getApplicationContext(), "You didn't enter a valid input!", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }
}
