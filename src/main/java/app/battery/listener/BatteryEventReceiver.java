/*
 * Reacts to battery broadcasts on behalf of one of two screens, chosen by kind. Kind 0 drives
 * BatteryPinkStatusActivity and handles only power disconnection, stopping its players, vibration
 * and animation. Any other kind drives PinkMainActivity. On BATTERY_CHANGED it copies the intent's
 * extras into the activity's fields and updates the plug label, the ten-bar gauge and the
 * fast-charge stage panel. When the activity reports no running service, it keeps the 'nIsAlarm'
 * preference in step with the target level and reopens PinkMainActivity with a 'fulled' or
 * 'TRICKLE_FULL' action. The receiver itself keeps only the last intent, and every result lands in
 * fields, views and preferences of the target activity.
 */
package app.battery.listener;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.os.Build;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.view.View;
import android.graphics.Color;

import app.battery.util.AppConstants;
import app.music.ui.PrefWriteTask;
import altelix.app.battery.charge.notification.BatteryPinkStatusActivity;
import altelix.app.battery.charge.notification.PinkMainActivity;
import altelix.app.battery.charge.notification.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import util.AppUtils;

/**
 * One instance serves one screen. Each branch casts target without checking, so a target whose
 * class does not match kind throws ClassCastException inside onReceive.
 */
public final class BatteryEventReceiver extends BroadcastReceiver {

    /**
     * Selects the branch in onReceive. 0 handles only power disconnection for
     * BatteryPinkStatusActivity; every other value handles battery changes and power disconnection
     * for PinkMainActivity.
     */
    public final int kind;

    /**
     * Activity whose fields and views the receiver writes. It is cast to BatteryPinkStatusActivity
     * or PinkMainActivity according to kind.
     */
    public final ActivityRef target;

    /**
     * Overwritten with the incoming intent at the start of every onReceive call, and read back in
     * place of the parameter, so it always holds the most recent broadcast.
     */
    public Intent intent;

    /**
     * Only stores the two values; the receiver reacts to nothing until it is registered with a
     * Context.
     */
    public BatteryEventReceiver(ActivityRef target, int i) {
        this.kind = i;
        this.target = target;
    }

    /**
     * Both branches filter by action string, so a null intent, a null action or any action they do
     * not test for leaves everything untouched.
     */
    @Override
    public final void onReceive(Context context, Intent intent2) {
        String str;
        this.intent = intent2;
        switch (this.kind) {
            case 0:
                // Kind 0 ignores every broadcast except power disconnection, compared against the
                // literal action string of Intent.ACTION_POWER_DISCONNECTED.
                if (this.intent != null && (str = this.intent.getAction()) != null && str.equals("android.intent.action.ACTION_POWER_DISCONNECTED")) {
                    BatteryPinkStatusActivity statusActivity = (BatteryPinkStatusActivity) this.target;
                    boolean z2 = BatteryPinkStatusActivity.isSilentMode;
                    // resetStatus runs on every API level. The player and vibrator teardown below
                    // runs only below API 33, so on 33 and later this branch does nothing more.
                    statusActivity.resetStatus();
                    if (Build.VERSION.SDK_INT < 33) {
                        // Each player is stopped, released and set to null, so a repeated
                        // disconnect broadcast finds null and skips it. restoreVolume follows each
                        // release, so it runs twice when both players were active.
                        if (statusActivity.alarmPlayer != null) {
                            statusActivity.alarmPlayer.stop();
                            statusActivity.alarmPlayer.release();
                            statusActivity.alarmPlayer = null;
                            statusActivity.restoreVolume();
                        }
                        if (statusActivity.ringtonePlayer != null) {
                            statusActivity.ringtonePlayer.stop();
                            statusActivity.ringtonePlayer.release();
                            statusActivity.ringtonePlayer = null;
                            statusActivity.restoreVolume();
                        }
                        // If vibrator was never set, the NullPointerException is swallowed here
                        // and stopMotionAnimation still runs.
                        try {
                            if (statusActivity.vibrator.hasVibrator()) {
                                statusActivity.vibrator.cancel();
                            }
                        } catch (Exception unused) {
                        }
                        statusActivity.stopMotionAnimation();
                        return;
                    }
                    return;
                }
                return;
            default:
                // Default used when reading the 'fullStartDt' string preference, so a missing key
                // and an empty stored value are treated alike.
                String str3 = "";
                if (this.intent != null) {
                    String action = this.intent.getAction();
                    if (action != null) {
                        // BATTERY_CHANGED carries the full battery snapshot, and each field below
                        // is refreshed from it on every broadcast.
                        if (action.equals("android.intent.action.BATTERY_CHANGED")) {
                            PinkMainActivity pinkMainActivity2 = (PinkMainActivity) this.target;
                            Intent intent3 = this.intent;
                            // Missing extras fall back to defaults: UNKNOWN status, level 0, and
                            // -1 for temperature, health and voltage. A level of 0 puts the gauge
                            // in its lowest band.
                            pinkMainActivity2.chargeStatus = intent3.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
                            pinkMainActivity2.batteryLevel = intent3.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                            // plugType holds the "plugged" source: 1 AC, 2 USB, 4 wireless,
                            // 8 dock, 0 on battery.
                            pinkMainActivity2.plugType = intent3.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
                            pinkMainActivity2.temperatureRaw = intent3.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
                            pinkMainActivity2.batteryHealth = intent3.getIntExtra(BatteryManager.EXTRA_HEALTH, -1);
                            pinkMainActivity2.voltage = intent3.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
                            // EXTRA_TECHNOLOGY may be absent, in which case getStringExtra leaves
                            // batteryType null.
                            pinkMainActivity2.batteryType = intent3.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
                            // EXTRA_VOLTAGE is reported in millivolts, so this rescales it to
                            // volts. For example, 4350 becomes 4.35 when voltage holds a
                            // fractional type, and the -1 default becomes -0.001 in the same case.
                            pinkMainActivity2.voltage /= 1000.0d;
                            // This indicator icon is made visible for each of the four recognised
                            // plug types and hidden otherwise.
                            ImageView imageView = pinkMainActivity2.findViewById(R.id.imageView6);
                            // AC, USB and wireless take their label text from string resources and
                            // dock shows the literal 'DOCK'. Any other value, including 0, is
                            // treated as running on battery with empty text.
                            if (pinkMainActivity2.plugType == BatteryManager.BATTERY_PLUGGED_AC) {
                                pinkMainActivity2.plugLabel = "AC";
                                pinkMainActivity2.chargeTypeText.setText(pinkMainActivity2.getResources().getString(R.string.content_txt_5));
                                imageView.setVisibility(View.VISIBLE);
                            } else if (pinkMainActivity2.plugType == BatteryManager.BATTERY_PLUGGED_USB) {
                                pinkMainActivity2.plugLabel = "USB";
                                pinkMainActivity2.chargeTypeText.setText(pinkMainActivity2.getResources().getString(R.string.content_txt_4));
                                imageView.setVisibility(View.VISIBLE);
                            } else if (pinkMainActivity2.plugType == BatteryManager.BATTERY_PLUGGED_WIRELESS) {
                                pinkMainActivity2.plugLabel = "WIRELESS";
                                pinkMainActivity2.chargeTypeText.setText(pinkMainActivity2.getResources().getString(R.string.content_txt_6));
                                imageView.setVisibility(View.VISIBLE);
                            } else if (pinkMainActivity2.plugType == BatteryManager.BATTERY_PLUGGED_DOCK) {
                                pinkMainActivity2.plugLabel = "DOCK";
                                pinkMainActivity2.chargeTypeText.setText("DOCK");
                                imageView.setVisibility(View.VISIBLE);
                            } else {
                                pinkMainActivity2.plugLabel = "Battery";
                                pinkMainActivity2.chargeTypeText.setText("");
                                imageView.setVisibility(View.INVISIBLE);
                            }
                            // powerSource and chargePercent mirror plugLabel and the level.
                            // chargePercent drives the fast-charge stage panel further down.
                            pinkMainActivity2.powerSource = pinkMainActivity2.plugLabel;
                            pinkMainActivity2.chargePercent = pinkMainActivity2.batteryLevel;
                            // Only status CHARGING counts, so a FULL battery still on the charger
                            // passes false to setButtonAnimation.
                            boolean isCharging = pinkMainActivity2.chargeStatus == BatteryManager.BATTERY_STATUS_CHARGING;
                            // Any exception in the gauge update, such as a null bar view, is
                            // swallowed. The shake animation, the alarm logic and the fast-charge
                            // panel below still run.
                            try {
                                TextView textView2 = pinkMainActivity2.ratioText;
                                textView2.setText(String.valueOf(pinkMainActivity2.batteryLevel) + "%");
                                // The level picks a ten-point band. The bars above that band lose
                                // their background, the band's own bar gets setButtonAnimation,
                                // and the bar one below has its animation cleared because it was
                                // the animated bar one band lower. Example: 47 lands in the
                                // under-50 band, so bars 10 to 6 are blanked, bar 5 animates and
                                // bar 4 stops. From 90 to 94 bar 10 animates, and from 95 up no
                                // bar is given an animation.
                                if (pinkMainActivity2.batteryLevel < 10) {
                                    // resetBarBackgrounds is called before the bars above the band
                                    // are blanked, so those null backgrounds are the last change
                                    // to the upper bars.
                                    pinkMainActivity2.resetBarBackgrounds();
                                    pinkMainActivity2.batteryBar10.setBackground(null);
                                    pinkMainActivity2.batteryBar9.setBackground(null);
                                    pinkMainActivity2.batteryBar8.setBackground(null);
                                    pinkMainActivity2.batteryBar7.setBackground(null);
                                    pinkMainActivity2.batteryBar6.setBackground(null);
                                    pinkMainActivity2.batteryBar5.setBackground(null);
                                    pinkMainActivity2.batteryBar4.setBackground(null);
                                    pinkMainActivity2.batteryBar3.setBackground(null);
                                    pinkMainActivity2.batteryBar2.setBackground(null);
                                    // The lowest band has no bar below it, so no animation is
                                    // cleared here.
                                    pinkMainActivity2.setButtonAnimation(pinkMainActivity2.batteryBar1, isCharging);
                                } else if (pinkMainActivity2.batteryLevel < 20) {
                                    pinkMainActivity2.resetBarBackgrounds();
                                    pinkMainActivity2.batteryBar10.setBackground(null);
                                    pinkMainActivity2.batteryBar9.setBackground(null);
                                    pinkMainActivity2.batteryBar8.setBackground(null);
                                    pinkMainActivity2.batteryBar7.setBackground(null);
                                    pinkMainActivity2.batteryBar6.setBackground(null);
                                    pinkMainActivity2.batteryBar5.setBackground(null);
                                    pinkMainActivity2.batteryBar4.setBackground(null);
                                    pinkMainActivity2.batteryBar3.setBackground(null);
                                    pinkMainActivity2.setButtonAnimation(pinkMainActivity2.batteryBar2, isCharging);
                                    pinkMainActivity2.batteryBar1.clearAnimation();
                                } else if (pinkMainActivity2.batteryLevel < 30) {
                                    pinkMainActivity2.resetBarBackgrounds();
                                    pinkMainActivity2.batteryBar10.setBackground(null);
                                    pinkMainActivity2.batteryBar9.setBackground(null);
                                    pinkMainActivity2.batteryBar8.setBackground(null);
                                    pinkMainActivity2.batteryBar7.setBackground(null);
                                    pinkMainActivity2.batteryBar6.setBackground(null);
                                    pinkMainActivity2.batteryBar5.setBackground(null);
                                    pinkMainActivity2.batteryBar4.setBackground(null);
                                    pinkMainActivity2.setButtonAnimation(pinkMainActivity2.batteryBar3, isCharging);
                                    pinkMainActivity2.batteryBar2.clearAnimation();
                                } else if (pinkMainActivity2.batteryLevel < 40) {
                                    pinkMainActivity2.resetBarBackgrounds();
                                    pinkMainActivity2.batteryBar10.setBackground(null);
                                    pinkMainActivity2.batteryBar9.setBackground(null);
                                    pinkMainActivity2.batteryBar8.setBackground(null);
                                    pinkMainActivity2.batteryBar7.setBackground(null);
                                    pinkMainActivity2.batteryBar6.setBackground(null);
                                    pinkMainActivity2.batteryBar5.setBackground(null);
                                    pinkMainActivity2.setButtonAnimation(pinkMainActivity2.batteryBar4, isCharging);
                                    pinkMainActivity2.batteryBar3.clearAnimation();
                                } else if (pinkMainActivity2.batteryLevel < 50) {
                                    pinkMainActivity2.resetBarBackgrounds();
                                    pinkMainActivity2.batteryBar10.setBackground(null);
                                    pinkMainActivity2.batteryBar9.setBackground(null);
                                    pinkMainActivity2.batteryBar8.setBackground(null);
                                    pinkMainActivity2.batteryBar7.setBackground(null);
                                    pinkMainActivity2.batteryBar6.setBackground(null);
                                    pinkMainActivity2.setButtonAnimation(pinkMainActivity2.batteryBar5, isCharging);
                                    pinkMainActivity2.batteryBar4.clearAnimation();
                                } else if (pinkMainActivity2.batteryLevel < 60) {
                                    pinkMainActivity2.resetBarBackgrounds();
                                    pinkMainActivity2.batteryBar10.setBackground(null);
                                    pinkMainActivity2.batteryBar9.setBackground(null);
                                    pinkMainActivity2.batteryBar8.setBackground(null);
                                    pinkMainActivity2.batteryBar7.setBackground(null);
                                    pinkMainActivity2.setButtonAnimation(pinkMainActivity2.batteryBar6, isCharging);
                                    pinkMainActivity2.batteryBar5.clearAnimation();
                                } else if (pinkMainActivity2.batteryLevel < 70) {
                                    pinkMainActivity2.resetBarBackgrounds();
                                    pinkMainActivity2.batteryBar10.setBackground(null);
                                    pinkMainActivity2.batteryBar9.setBackground(null);
                                    pinkMainActivity2.batteryBar8.setBackground(null);
                                    pinkMainActivity2.setButtonAnimation(pinkMainActivity2.batteryBar7, isCharging);
                                    pinkMainActivity2.batteryBar6.clearAnimation();
                                } else if (pinkMainActivity2.batteryLevel < 80) {
                                    pinkMainActivity2.resetBarBackgrounds();
                                    pinkMainActivity2.batteryBar10.setBackground(null);
                                    pinkMainActivity2.batteryBar9.setBackground(null);
                                    pinkMainActivity2.setButtonAnimation(pinkMainActivity2.batteryBar8, isCharging);
                                    pinkMainActivity2.batteryBar7.clearAnimation();
                                } else if (pinkMainActivity2.batteryLevel < 90) {
                                    pinkMainActivity2.resetBarBackgrounds();
                                    pinkMainActivity2.batteryBar10.setBackground(null);
                                    pinkMainActivity2.setButtonAnimation(pinkMainActivity2.batteryBar9, isCharging);
                                    pinkMainActivity2.batteryBar8.clearAnimation();
                                } else if (pinkMainActivity2.batteryLevel < 95) {
                                    pinkMainActivity2.resetBarBackgrounds();
                                    pinkMainActivity2.setButtonAnimation(pinkMainActivity2.batteryBar10, isCharging);
                                    pinkMainActivity2.batteryBar9.clearAnimation();
                                } else if (pinkMainActivity2.batteryLevel >= 95) {
                                    pinkMainActivity2.batteryBar10.clearAnimation();
                                    pinkMainActivity2.resetBarBackgrounds();
                                }
                            } catch (Exception unused2) {
                            }
                            // A newly loaded shake animation is attached to the percent text on
                            // every BATTERY_CHANGED broadcast, whatever the level.
                            pinkMainActivity2.ratioText.setAnimation(AnimationUtils.loadAnimation(pinkMainActivity2, R.anim.shake));
                            if (!pinkMainActivity2.isServiceRunning()) {
                                SharedPreferences sharedPreferences = pinkMainActivity2.prefs;
                                int targetLevel = sharedPreferences.getInt("nBatteryLevel", 100);
                                boolean alarmFired = sharedPreferences.getBoolean("nIsAlarm", false);
                                int i2 = pinkMainActivity2.plugType;
                                // Alarm bookkeeping runs only while the service is not running.
                                // Here targetLevel is the target level (default 100) and alarmFired means the alarm
                                // already fired ("nIsAlarm"). This branch is taken when any power
                                // source is plugged or the status is 2 (charging).
                                if (i2 == BatteryManager.BATTERY_PLUGGED_AC || i2 == BatteryManager.BATTERY_PLUGGED_USB || i2 == BatteryManager.BATTERY_PLUGGED_WIRELESS || i2 == BatteryManager.BATTERY_PLUGGED_DOCK || pinkMainActivity2.chargeStatus == BatteryManager.BATTERY_STATUS_CHARGING) {
                                    // While the alarm has not fired, the 'bfcm' preference picks
                                    // one of two paths. Both can end by writing '1' to nIsAlarm
                                    // and reopening PinkMainActivity, but with different actions.
                                    if (!alarmFired) {
                                        boolean notifyFull = false;
                                        if (sharedPreferences.getBoolean("bfcm", false)) {
                                            int i3 = pinkMainActivity2.chargeStatus;
                                            int i4 = pinkMainActivity2.batteryLevel;
                                            // bfcm path, battery not yet full: the alarm fires
                                            // only when a charger is plugged, the status is
                                            // CHARGING, the level equals the target exactly and
                                            // the target is below 100. Example: target 80 on USB
                                            // at 80% launches TRICKLE_FULL; at 79% or 81% nothing
                                            // is written.
                                            if (i3 != BatteryManager.BATTERY_STATUS_FULL && i4 <= 99) {
                                                int i5 = pinkMainActivity2.plugType;
                                                if ((((i5 == BatteryManager.BATTERY_PLUGGED_AC || i5 == BatteryManager.BATTERY_PLUGGED_DOCK) || i5 == BatteryManager.BATTERY_PLUGGED_USB) || i5 == BatteryManager.BATTERY_PLUGGED_WIRELESS) && i3 == BatteryManager.BATTERY_STATUS_CHARGING && i4 == targetLevel && targetLevel < 100) {
                                                    // Writing '1' through PrefWriteTask marks the alarm
                                                    // as fired, so later broadcasts read alarmFired as
                                                    // true and skip this relaunch.
                                                    new PrefWriteTask(pinkMainActivity2, "nIsAlarm").execute(new String[]{"1"});
                                                    try {
                                                        // A true 'isc' flag in 'PNK_PREF' suppresses the
                                                        // relaunch, while the nIsAlarm write above still
                                                        // happens.
                                                        if (!pinkMainActivity2.getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE).getBoolean("isc", false)) {
                                                            // The extras carry the current level as 'ratio' and
                                                            // the reason as 'action' for the receiving
                                                            // PinkMainActivity.
                                                            Intent intent4 = new Intent(pinkMainActivity2, PinkMainActivity.class);
                                                            intent4.putExtra("ratio", pinkMainActivity2.batteryLevel);
                                                            intent4.putExtra("action", "TRICKLE_FULL");
                                                            // With CLEAR_TOP | SINGLE_TOP,
                                                            // an existing instance receives the intent. The next
                                                            // line adds NEW_TASK, needed when starting from this
                                                            // context.
                                                            intent4.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                            intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                            pinkMainActivity2.startActivity(intent4);
                                                        }
                                                    } catch (Exception unused3) {
                                                    }
                                                }
                                            } else {
                                                // bfcm path with status FULL or level 100 or more:
                                                // instead of notifying, the first such broadcast
                                                // stores the current time as 'fullStartDt' and sets
                                                // 'ist'. The empty-string check keeps later
                                                // broadcasts from overwriting that start time.
                                                try {
                                                    if ("".equals(sharedPreferences.getString("fullStartDt", str3))) {
                                                        // The timestamp pattern matches the one parsed in
                                                        // the fast-charge block below.
                                                        new PrefWriteTask(pinkMainActivity2, "fullStartDt").execute(new String[]{AppUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss")});
                                                        SharedPreferences.Editor edit = sharedPreferences.edit();
                                                        edit.putBoolean("ist", true);
                                                        edit.apply();
                                                    }
                                                } catch (Exception unused4) {
                                                    // An error while recording the start time falls through to the full-charge notice.
                                                    notifyFull = true;
                                                }
                                            }
                                        } else {
                                            // Non-bfcm path: notifyFull is set when the status is
                                            // FULL, the level is 100 or more, or the same target
                                            // match as the bfcm path holds. So here a full battery
                                            // triggers the notice, unlike the bfcm path.
                                            int status = pinkMainActivity2.chargeStatus;
                                            int level = pinkMainActivity2.batteryLevel;
                                            int plugged = pinkMainActivity2.plugType;
                                            if (status != BatteryManager.BATTERY_STATUS_FULL && level <= 99 && !((((plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_DOCK) || plugged == BatteryManager.BATTERY_PLUGGED_USB) || plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS) && status == BatteryManager.BATTERY_STATUS_CHARGING && level == targetLevel && targetLevel < 100)) {
                                                // The level > target || level < target test means
                                                // level != target. While charging away from the
                                                // target and below 100, '0' is written again so the
                                                // flag stays cleared. Example: target 80 at 75%
                                                // charging writes '0'; at 80% the outer test has
                                                // already chosen notifyFull.
                                                if (status == BatteryManager.BATTERY_STATUS_CHARGING && (level > targetLevel || level < targetLevel) && level < 100) {
                                                    new PrefWriteTask(pinkMainActivity2, "nIsAlarm").execute(new String[]{"0"});
                                                }
                                            } else {
                                                notifyFull = true;
                                            }
                                        }
                                        // notifyFull comes from a full or target-matched battery
                                        // in the non-bfcm path, or from a failed start-time write
                                        // in the bfcm path. It marks the alarm fired and reopens
                                        // PinkMainActivity with action 'fulled' unless 'isc' is
                                        // set.
                                        if (notifyFull) {
                                            new PrefWriteTask(pinkMainActivity2, "nIsAlarm").execute(new String[]{"1"});
                                            int mode = AppConstants.defaultMode;
                                            try {
                                                if (!pinkMainActivity2.getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE).getBoolean("isc", false)) {
                                                    Intent intent5 = new Intent(pinkMainActivity2, PinkMainActivity.class);
                                                    intent5.putExtra("ratio", pinkMainActivity2.batteryLevel);
                                                    intent5.putExtra("action", "fulled");
                                                    intent5.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                    intent5.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    pinkMainActivity2.startActivity(intent5);
                                                }
                                            } catch (Exception unused5) {
                                            }
                                        }
                                    } else if (pinkMainActivity2.chargeStatus == BatteryManager.BATTERY_STATUS_CHARGING) {
                                        int i10 = pinkMainActivity2.batteryLevel;
                                        if ((i10 > targetLevel || i10 < targetLevel) && i10 < 100) {
                                            new PrefWriteTask(pinkMainActivity2, "nIsAlarm").execute(new String[]{"0"});
                                        }
                                    }
                                } else if (alarmFired) {
                                    if (pinkMainActivity2.chargeStatus == BatteryManager.BATTERY_STATUS_DISCHARGING || pinkMainActivity2.chargeStatus == BatteryManager.BATTERY_STATUS_NOT_CHARGING) {
                                        new PrefWriteTask(pinkMainActivity2, "nIsAlarm").execute(new String[]{"0"});
                                    }
                                }
                            }
                            // The stage panel follows the static isFastChargingActive flag and
                            // chargePercent. Up to 90 the first stage pulses, above 90 the full
                            // stage pulses, and above 99 or on status FULL the trickle stage takes
                            // over, overriding the first test. Example: 95% lights the full stage,
                            // 100% the trickle stage.
                            if (PinkMainActivity.isFastChargingActive) {
                                pinkMainActivity2.healthChargeLayout.setVisibility(View.VISIBLE);
                                if (pinkMainActivity2.chargePercent <= 90) {
                                    pinkMainActivity2.fastChargeLayout.setBackgroundResource(R.drawable.health_charge_progress);
                                    pinkMainActivity2.fastChargeLayout.setAnimation(AnimationUtils.loadAnimation(pinkMainActivity2, R.anim.bar_fade_smooth));
                                    pinkMainActivity2.fastChargeFullLayout.setBackgroundResource(R.drawable.health_charge_default);
                                    pinkMainActivity2.fastChargeTrickleLayout.setBackgroundResource(R.drawable.health_charge_default);
                                } else if (pinkMainActivity2.chargePercent > 90) {
                                    pinkMainActivity2.fastChargeLayout.setBackgroundResource(R.drawable.health_charge_default);
                                    pinkMainActivity2.fastChargeLayout.clearAnimation();
                                    pinkMainActivity2.fastChargeFullLayout.setBackgroundResource(R.drawable.health_charge_progress);
                                    pinkMainActivity2.fastChargeFullLayout.setAnimation(AnimationUtils.loadAnimation(pinkMainActivity2, R.anim.bar_fade_smooth));
                                    pinkMainActivity2.fastChargeTrickleLayout.setBackgroundResource(R.drawable.health_charge_default);
                                }
                                if (pinkMainActivity2.chargePercent > 99 || pinkMainActivity2.chargeStatus == BatteryManager.BATTERY_STATUS_FULL) {
                                    pinkMainActivity2.fastChargeLayout.setBackgroundResource(R.drawable.health_charge_default);
                                    pinkMainActivity2.fastChargeFullLayout.setBackgroundResource(R.drawable.health_charge_default);
                                    pinkMainActivity2.fastChargeFullLayout.clearAnimation();
                                    pinkMainActivity2.fastChargeTrickleLayout.setBackgroundResource(R.drawable.health_charge_progress);
                                    pinkMainActivity2.fastChargeTrickleLayout.setAnimation(AnimationUtils.loadAnimation(pinkMainActivity2, R.anim.bar_fade_smooth));
                                    // A malformed 'fullStartDt' makes parse throw. The stack trace
                                    // is printed and the dialog step below still runs.
                                    try {
                                        SharedPreferences sharedPreferences2 = pinkMainActivity2.getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE);
                                        String string = sharedPreferences2.getString("fullStartDt", str3);
                                        if (!string.equals(str3)) {
                                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                            Date parse = simpleDateFormat.parse(string);
                                            Date parse2 = simpleDateFormat.parse(AppUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
                                            long time = (parse2.getTime() - parse.getTime()) / 1000 / 60;
                                            sharedPreferences2.getInt("nTrickleTimes", 5);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // The completion dialog is built only when currentDialog is
                                    // null and the activity is not finishing, so repeated full
                                    // broadcasts do not stack dialogs. Nothing in this receiver
                                    // sets currentDialog back to null.
                                    try {
                                        if (!pinkMainActivity2.isFinishing() && pinkMainActivity2.currentDialog == null) {
                                            pinkMainActivity2.currentDialog = new Dialog(pinkMainActivity2);
                                            // The dialog has no title, and the transparent
                                            // ColorDrawable lets the rounded layout show its own
                                            // shape.
                                            pinkMainActivity2.currentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            pinkMainActivity2.currentDialog.setContentView(R.layout.dialog_round_type_view);
                                            if (pinkMainActivity2.currentDialog.getWindow() != null) {
                                                pinkMainActivity2.currentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                            }
                                            // With both cancel settings off, neither the back key
                                            // nor a touch outside closes the dialog.
                                            pinkMainActivity2.currentDialog.setCanceledOnTouchOutside(false);
                                            pinkMainActivity2.currentDialog.setCancelable(false);
                                            TextView textView3 = pinkMainActivity2.currentDialog.findViewById(R.id.txtContent2);
                                            String string2 = pinkMainActivity2.getResources().getString(R.string.cont_7);
                                            // The message joins three string resources separated
                                            // by blank lines.
                                            textView3.setText(string2 + "\n\n" + pinkMainActivity2.getResources().getString(R.string.cont_8) + "\n\n" + pinkMainActivity2.getResources().getString(R.string.cont_5));
                                            if (!pinkMainActivity2.isFinishing() && pinkMainActivity2.currentDialog != null && !pinkMainActivity2.currentDialog.isShowing()) {
                                                pinkMainActivity2.currentDialog.show();
                                            }
                                            // A new Timer runs FinishActivityTask with kind 1
                                            // after 10000 ms on the Timer's own background thread,
                                            // and the Timer is kept in dismissTimer.
                                            pinkMainActivity2.dismissTimer = new Timer();
                                            pinkMainActivity2.dismissTimer.schedule(new FinishActivityTask(pinkMainActivity2, 1), 10000);
                                        }
                                    } catch (Exception unused6) {
                                    }
                                }
                            }
                        }
                        // This check follows the BATTERY_CHANGED block rather than an else, but
                        // one action string can match only one of the two.
                        if (action.equals("android.intent.action.ACTION_POWER_DISCONNECTED")) {
                            PinkMainActivity pinkMainActivity = (PinkMainActivity) this.target;
                            boolean z5 = PinkMainActivity.isFastChargingActive;
                            // finishChargeSession runs first. Notification cancelling then applies
                            // above API 28 and the stop-music broadcast from API 33, the range
                            // where the kind 0 branch skips its own player teardown.
                            pinkMainActivity.finishChargeSession();
                            if (Build.VERSION.SDK_INT > 28) {
                                ((NotificationManager) pinkMainActivity.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
                            }
                            if (Build.VERSION.SDK_INT >= 33) {
                                pinkMainActivity.sendStopMusicBroadcast();
                            }
                            String string3 = pinkMainActivity.getResources().getString(R.string.info_info_text);
                            // showGuideDialog receives the info title, the unplug message resource
                            // and 2000 as its third argument.
                            pinkMainActivity.showGuideDialog(string3, pinkMainActivity.getResources().getString(R.string.cont_29), 2000);
                        }
                    }
                }
                return;
        }
    }
}
