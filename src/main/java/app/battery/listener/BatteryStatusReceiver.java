/*
 * Reacts to broadcasts delivered to a receiver tied to one BatteryManageService, and reads and
 * writes that service's public fields as shared state: batteryRatio, plugType, chargeStatus,
 * trickleTimer, mediaPlayer and others. A battery-changed broadcast first goes to
 * handleBatteryIntent. It then redraws the home-screen widget and uses the "PNK_PREF" preferences
 * to decide whether a target-level or full-charge alert, a trickle timer or an alarm-flag reset is
 * due, before refreshing the status-bar notice. Power connect and disconnect record start values,
 * reset flags, cancel the trickle timer, and may post notifications or play a sound. drawWidget
 * maps a percentage onto ten bar images and can also be called on its own.
 */
package app.battery.listener;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.widget.RemoteViews;

import callbacks.SwitchRunnable;

import notifications.NotificationBuilder;
import app.music.ui.PrefWriteTask;
import util.AppUtils;
import altelix.app.battery.charge.notification.BatteryManageService;
import altelix.app.battery.charge.notification.BatteryWidget;
import altelix.app.battery.charge.notification.PinkMainActivity;
import altelix.app.battery.charge.notification.R;

/**
 * The only constructor takes the service, so Android cannot create this receiver from a manifest
 * entry, which needs a no-argument constructor; it works only when registered in code with an
 * existing BatteryManageService.
 */
public final class BatteryStatusReceiver extends BroadcastReceiver {

    /**
     * Every branch of onReceive reads battery values from this instance and stores timers, players
     * and messages on it, so the receiver and the service share one mutable state.
     */
    public final BatteryManageService service;

    public BatteryStatusReceiver(BatteryManageService service) {
        this.service = service;
    }

    /**
     * Handles each broadcast in one pass on the thread that delivers it. The actions are tested
     * with separate if statements, so the STOP_MUSIC and headset checks are still tested after the
     * battery or power branches. Below API 33 every action ends in handleLowBatteryIntent unless
     * the power-off path returns early.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        // The service receives the context of the latest broadcast before any of its methods below
        // are called.
        service.appContext = context;

        // A null action matches none of the branches; only the final call below API 33 can still
        // run for it.
        final String action = intent.getAction();
        if (action != null && action.equals(Intent.ACTION_BATTERY_CHANGED)) {
            // Every read of service.batteryRatio, plugType and chargeStatus in this branch comes
            // after this call, so they see whatever the call leaves on the service.
            service.handleBatteryIntent(context, intent);


            // Missing keys fall back to the defaults given at each read: widget updates off, a
            // target of 100, and the alarm, fast-charge and "isc" flags false.
            SharedPreferences prefs = context.getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE);


            // When "ibw" is false the widget is not touched at all on battery changes.
            boolean ibw = prefs.getBoolean("ibw", false);
            // 배터리 위젯 설정
            if(ibw) {
                // A fresh RemoteViews holds only the text and bar images that drawWidget sets on
                // it, which is why the push below is a partial update.
                RemoteViews widget_views = new RemoteViews(context.getPackageName(), R.layout.battery_widget);
                drawWidget(widget_views, service.batteryRatio);

                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(service);
                // getAppWidgetIds lists every placed BatteryWidget; with none placed the array is
                // empty and the update changes nothing.
                ComponentName thisWidget = new ComponentName(context, BatteryWidget.class);
                // A partial update of every placed BatteryWidget keeps the refresh and open
                // intents that BatteryWidget.onUpdate set.
                appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(thisWidget), widget_views);
            }
            /***************************************************************************************************************
             * 충전 완료 및 TTS 알람
             **************************************************************************************************************/
            int targetLevel = prefs.getInt("nBatteryLevel", 100);
            // "nBatteryLevel" is compared with batteryRatio as a target level. "nIsAlarm" chooses
            // between the branch that can only clear that flag and the branches that can raise
            // alerts.
            boolean isAlarm = prefs.getBoolean("nIsAlarm", false);

            // The device counts as charging when the plug type is any of the four plugged kinds,
            // or when the status is CHARGING even without a plug type. Every other case goes to
            // the discharging branch at the end.
            if((service.plugType == BatteryManager.BATTERY_PLUGGED_AC ||
                    service.plugType == BatteryManager.BATTERY_PLUGGED_WIRELESS ||
                    service.plugType == BatteryManager.BATTERY_PLUGGED_USB ||
                    service.plugType == BatteryManager.BATTERY_PLUGGED_DOCK) ||
                    service.chargeStatus == BatteryManager.BATTERY_STATUS_CHARGING) {
                // 충전중
                if(isAlarm) {
                    // With the alarm flag already set, this branch only decides whether to clear
                    // it and never shows an alert.
                    if(service.chargeStatus == BatteryManager.BATTERY_STATUS_CHARGING) {
                        // Together the two comparisons mean "not equal to the target". With a
                        // target of 80, a ratio of 79 or 81 clears the flag, 80 keeps it, and a
                        // ratio of 100 keeps it as well.
                        if ((service.batteryRatio > targetLevel || service.batteryRatio < targetLevel) && service.batteryRatio < 100) {
                            // Below API 33 the flag is cleared whenever this point is reached;
                            // from API 33 a stored "action" of "tts" keeps it set.
                            if (Build.VERSION.SDK_INT < 33) {
                                new PrefWriteTask(context, "nIsAlarm").execute("0");
                            } else {
                                String storedAction = prefs.getString("action", "");

                                // Because the comparison starts from the literal, a null stored
                                // value counts as not "tts" and also clears the flag.
                                if(!"tts".equals(storedAction)) {
                                    new PrefWriteTask(context, "nIsAlarm").execute("0");
                                }
                            }
                        }
                    }
                }
                else {
                    // Reached only while the alarm flag is false. "bfcm" selects the fast-charge
                    // path, which can start a trickle timer once the battery reads 100% or FULL.
                    boolean bfcm = prefs.getBoolean("bfcm", false);
                    // 빠른 충전 중일 때
                    if(bfcm) {
                        // True while the ratio is below 100 and the status is not FULL. The else
                        // branch therefore covers a ratio of 100 or more, and also a FULL status
                        // at a lower ratio.
                        if ((service.batteryRatio <= 99) && service.chargeStatus != BatteryManager.BATTERY_STATUS_FULL) {
                            // Fires only on an exact match. With a target of 80, a broadcast at
                            // 80% while plugged and CHARGING raises the alert, but a jump from 79
                            // straight to 81 does not. A target of 100 cannot match here, since
                            // the ratio is at most 99 in this branch.
                            if ((service.plugType == BatteryManager.BATTERY_PLUGGED_AC ||
                                    service.plugType == BatteryManager.BATTERY_PLUGGED_WIRELESS ||
                                    service.plugType == BatteryManager.BATTERY_PLUGGED_USB ||
                                    service.plugType == BatteryManager.BATTERY_PLUGGED_DOCK) &&
                                    service.chargeStatus == BatteryManager.BATTERY_STATUS_CHARGING &&
                                    service.batteryRatio == targetLevel && targetLevel < 100) {

                                // The alarm is marked active before the "isc" check, so the mark
                                // is set even when the notice itself is skipped.
                                BatteryManageService.markAlarmActive(context);

                                // Any exception while building or posting the alert is caught and
                                // dropped, and the mark above stays in place.
                                try {
                                    // While "isc" is true this path shows nothing; the
                                    // power-disconnected branch passes "0" for this key to
                                    // PrefWriteTask.
                                    boolean isc = prefs.getBoolean("isc", false);
                                    if(!isc) {
                                        // At API 33 and above both this block and the next one
                                        // run, so the alert state is saved and passed to
                                        // handleNotificationAction before the notification is
                                        // posted.
                                        if(Build.VERSION.SDK_INT >= 33) {
                                            service.saveAlertState("TRICKLE_FULL", service.batteryRatio, "", "", true);

                                            // 충전 완료 알람
                                            Intent infoIntent = new Intent(context, PinkMainActivity.class);
                                            // Every intent built for this alert carries the same
                                            // ratio and action extras, so the activity gets the
                                            // same values whichever version path runs.
                                            infoIntent.putExtra("ratio", service.batteryRatio);
                                            infoIntent.putExtra("action","TRICKLE_FULL");

                                            // SINGLE_TOP with CLEAR_TOP reuses an existing
                                            // PinkMainActivity at the top of its task instead of
                                            // stacking a new copy. NEW_TASK is needed because a
                                            // receiver context has no activity task to start from.
                                            infoIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            infoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            // This intent goes straight to the service rather than
                                            // being wrapped in a PendingIntent.
                                            service.handleNotificationAction(context, infoIntent);
                                        }

                                        if(Build.VERSION.SDK_INT >= 33) {
                                            // The current time in milliseconds modulo 10000 gives
                                            // an id from 0 to 9999; a clock reading ending in
                                            // 012345 gives 2345. The values cycle every ten
                                            // seconds. The id is also the PendingIntent request
                                            // code and the NOTIFICATION_ID extra.
                                            int notificationId = (int) (System.currentTimeMillis() % 10000);

                                            Intent infoIntent = new Intent(context, PinkMainActivity.class);
                                            infoIntent.putExtra("ratio", service.batteryRatio);
                                            infoIntent.putExtra("action","TRICKLE_FULL");

                                            infoIntent.putExtra ("NOTIFICATION_ID", notificationId);

                                            infoIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            infoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                            // The request code keeps intents that differ only in
                                            // extras from merging into one PendingIntent.
                                            // FLAG_UPDATE_CURRENT replaces the extras when a code
                                            // is reused, and a mutability flag is required from
                                            // API 31.
                                            PendingIntent infoPendingIntent = PendingIntent.getActivity(context, notificationId, infoIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                                            // 알림창 표시
                                            String alarmChannelId = "channel-complete";

                                            // Both texts come from string resources. The channel
                                            // id "channel-complete" is shared with the fast-charge
                                            // release notice in the disconnect branch.
                                            CharSequence channelName = context.getResources().getString(R.string.cont_44);
                                            String alarmText = context.getResources().getString(R.string.info_contents_txt_5);

                                            // Creating a channel whose id already exists only
                                            // updates its name and description, so repeating this
                                            // on every alert keeps the user's settings for the
                                            // channel.
                                            NotificationChannel channel = new NotificationChannel(alarmChannelId, channelName.toString(), NotificationManager.IMPORTANCE_HIGH);
                                            NotificationBuilder builder = new NotificationBuilder(context, alarmChannelId);
                                            builder.setContentText(alarmText);
                                            // With auto-cancel set, the notice is removed when the
                                            // user taps it.
                                            builder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
                                            // On API 26 and later the channel's IMPORTANCE_HIGH,
                                            // not this priority, decides how prominently the
                                            // notice appears.
                                            builder.priority = Notification.PRIORITY_HIGH;
                                            builder.category = Notification.CATEGORY_REMINDER;
                                            builder.notification.icon = R.drawable.push_icon;
                                            builder.contentIntent = infoPendingIntent;
                                            Notification notification = builder.build();


                                            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                                            // The channel must exist before notify is called, or
                                            // the notice is not shown on API 26 and later.
                                            notificationManager.createNotificationChannel(channel);
                                            notificationManager.notify(notificationId, notification);
                                        }
                                        else if (Build.VERSION.SDK_INT > 28) {
                                            // Covers API 29 through 32. It builds the same notice
                                            // as the API 33 path, without the saveAlertState and
                                            // handleNotificationAction calls.
                                            int notificationId = (int) (System.currentTimeMillis() % 10000);

                                            Intent infoIntent = new Intent(context, PinkMainActivity.class);
                                            infoIntent.putExtra("ratio", service.batteryRatio);
                                            infoIntent.putExtra("action","TRICKLE_FULL");

                                            infoIntent.putExtra ("NOTIFICATION_ID", notificationId);

                                            infoIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            infoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                            PendingIntent infoPendingIntent;
                                            // FLAG_IMMUTABLE is added only from API 31; on 29 and
                                            // 30, FLAG_UPDATE_CURRENT is passed alone.
                                            if (Build.VERSION.SDK_INT >= 31) {
                                                infoPendingIntent = PendingIntent.getActivity(context, notificationId, infoIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                                            }
                                            else {
                                                infoPendingIntent = PendingIntent.getActivity(context, notificationId, infoIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                                            }

                                            // 알림창 표시
                                            String alarmChannelId = "channel-complete";

                                            CharSequence channelName = context.getResources().getString(R.string.cont_44);
                                            String alarmText = context.getResources().getString(R.string.info_contents_txt_5);

                                            NotificationChannel channel = new NotificationChannel(alarmChannelId, channelName.toString(), NotificationManager.IMPORTANCE_HIGH);
                                            NotificationBuilder builder = new NotificationBuilder(context, alarmChannelId);
                                            builder.setContentText(alarmText);
                                            builder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
                                            builder.priority = Notification.PRIORITY_HIGH;
                                            builder.category = Notification.CATEGORY_REMINDER;
                                            builder.notification.icon = R.drawable.push_icon;
                                            builder.setContentIntent(infoPendingIntent);
                                            Notification notification = builder.build();


                                            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                                            notificationManager.createNotificationChannel(channel);
                                            notificationManager.notify(notificationId, notification);
                                        }
                                        else {
                                            // Below API 29 no notification is posted; the activity
                                            // is opened directly with the same extras except
                                            // NOTIFICATION_ID.
                                            Intent infoIntent = new Intent(context, PinkMainActivity.class);
                                            infoIntent.putExtra("ratio", service.batteryRatio);
                                            infoIntent.putExtra("action","TRICKLE_FULL");

                                            infoIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            infoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(infoIntent);
                                        }
                                    }
                                }
                                catch (Exception e) {
                                }
                            }
                        }
                        else {
                            // Reached when the ratio is above 99 or the status is FULL; the stored
                            // "fullStartDt" decides whether this broadcast starts a trickle timer.
                            String fullStartDt;
                            try {
                                boolean startTimer = true;
                                // An empty value means no full-charge start time is on record, so
                                // the current time is passed to PrefWriteTask and the timer
                                // starts.
                                fullStartDt = prefs.getString("fullStartDt", "");
                                if ("".equals(fullStartDt)) {
                                    fullStartDt = AppUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss");
                                    new PrefWriteTask(context, "fullStartDt").execute(fullStartDt);
                                }
                                else {
                                    // When a start time is already stored, a timer starts again
                                    // only if "ist" is true. The flag is then set false at once,
                                    // so later full broadcasts skip the timer until something sets
                                    // "ist" again.
                                    boolean ist = prefs.getBoolean("ist", false);
                                    if (!ist) {
                                        startTimer = false;
                                    }
                                    else {
                                        // apply() changes the in-memory preferences immediately
                                        // and saves to disk later, so a battery broadcast that
                                        // follows straight after already reads "ist" as false.
                                        SharedPreferences.Editor editor = prefs.edit();
                                        editor.putBoolean("ist", false);
                                        editor.apply();

                                        // A fresh start time is taken so the restarted timer
                                        // counts from now.
                                        fullStartDt = AppUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss");
                                        new PrefWriteTask(context, "fullStartDt").execute(fullStartDt);
                                    }
                                }

                                if (startTimer) {
                                    try {
                                        // "nTrickleTimes" is read as minutes, with a default of 5.
                                        int      trickleTimes = prefs.getInt("nTrickleTimes", 5); // 분
                                        // Converts minutes to milliseconds: the default 5 gives
                                        // 5*60*1000 = 300000. This is int arithmetic, so any value
                                        // above 35791 minutes overflows past Integer.MAX_VALUE.
                                        int      millisecond  = trickleTimes*60*1000;
                                        TrickleChargeTimer timer = new TrickleChargeTimer(service, millisecond);

                                        // The timer is kept on the service so the disconnect
                                        // branch and the catch below can cancel it.
                                        service.trickleTimer = timer;
                                        service.trickleTimer.start();
                                    }
                                    catch (Exception e) {
                                        // 타이머 시작 실패 시 카운터 리시버로 전달
                                        service.trickleTimer = null;

                                        // If creating or starting the timer throws, the field is
                                        // cleared and an explicit broadcast carrying the current
                                        // ratio is sent instead.
                                        Intent intent_trickle = new Intent("altelix.app.battery.charge.notification.TRICKLE_COUNTER");
                                        intent_trickle.putExtra("ratio", service.batteryRatio);
                                        // The component is given as package and class name
                                        // strings, so only that receiver gets the broadcast;
                                        // renaming that class or package breaks this path without
                                        // any compile error.
                                        intent_trickle.setComponent(new ComponentName("altelix.app.battery.charge.notification", "altelix.app.battery.charge.notification.common.PinkCounterDownReceiver"));
                                        service.sendBroadcast(intent_trickle);
                                    }
                                }
                            }
                            catch (Exception error) {
                                // An exception in the start-time handling, outside the inner try,
                                // falls back to showing the full-charge notice at once and
                                // cancelling any timer already held.
                                BatteryManageService.markAlarmActive(context);
                                service.showFullChargeNotice(context);

                                // The field can be null here, because the inner failure path
                                // clears it and it may never have been set.
                                if (service.trickleTimer != null) {
                                    service.trickleTimer.cancel();
                                }
                            }
                        }
                    }
                    else {
                        // Without fast-charge mode the same below-100 test chooses between a
                        // target-level notice, clearing the alarm flag, and a full-charge notice.
                        if ((service.batteryRatio <= 99) && service.chargeStatus != BatteryManager.BATTERY_STATUS_FULL) {
                            if ((service.plugType == BatteryManager.BATTERY_PLUGGED_AC ||
                                    service.plugType == BatteryManager.BATTERY_PLUGGED_WIRELESS ||
                                    service.plugType == BatteryManager.BATTERY_PLUGGED_USB ||
                                    service.plugType == BatteryManager.BATTERY_PLUGGED_DOCK) &&
                                    service.chargeStatus == BatteryManager.BATTERY_STATUS_CHARGING &&
                                    service.batteryRatio == targetLevel && targetLevel < 100) {

                                // When the target is reached, the alarm is marked and the same
                                // showFullChargeNotice used at 100% is called.
                                BatteryManageService.markAlarmActive(context);
                                service.showFullChargeNotice(context);
                            } else {
                                // Same not-equal test as in the alarm branch: with a target of 80,
                                // a CHARGING broadcast at 65% passes "0" for "nIsAlarm", while a
                                // plugged broadcast whose status is not CHARGING does nothing.
                                if (service.chargeStatus == BatteryManager.BATTERY_STATUS_CHARGING && (service.batteryRatio > targetLevel || service.batteryRatio < targetLevel) && service.batteryRatio < 100) {
                                    // Same version split as above: from API 33, a stored "tts"
                                    // action keeps the flag.
                                    if (Build.VERSION.SDK_INT < 33) {
                                        new PrefWriteTask(context, "nIsAlarm").execute("0");
                                    } else {
                                        String storedAction = prefs.getString("action", "");

                                        if (!"tts".equals(storedAction)) {
                                            new PrefWriteTask(context, "nIsAlarm").execute("0");
                                        }
                                    }
                                }
                            }
                        } else {
                            // At 100% or FULL status without fast-charge mode, the full-charge
                            // notice is requested for each broadcast that reaches here.
                            BatteryManageService.markAlarmActive(context);
                            service.showFullChargeNotice(context);
                        }
                    }
                }
            } else {
                // Off the charger, the flag is cleared only below API 33 and only for DISCHARGING
                // or NOT_CHARGING; an UNKNOWN or FULL status leaves it alone, and from API 33 this
                // branch never clears it.
                if (Build.VERSION.SDK_INT < 33
                        && (service.chargeStatus == BatteryManager.BATTERY_STATUS_DISCHARGING
                        || service.chargeStatus == BatteryManager.BATTERY_STATUS_NOT_CHARGING)
                        && isAlarm) {
                    new PrefWriteTask(context, "nIsAlarm").execute("0");
                }
            }


            // From API 33 the low-battery check runs here, once per battery-changed broadcast;
            // below 33 it runs at the end of onReceive for every action instead.
            if(Build.VERSION.SDK_INT >= 33) {
                service.handleLowBatteryIntent(context, intent);
            }


            // 상태바에 표시
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From API 26 startForegroundNotice is called on every broadcast with a
                // non-negative ratio. A negative ratio skips it, and below API 26 it also needs
                // "enableNoti".
                if(service.batteryRatio >= 0) {
                    service.startForegroundNotice(context, service.batteryRatio, true);
                }
            }
            else {
                if(service.batteryRatio >= 0) {
                    boolean enableNoti = prefs.getBoolean("enableNoti", false);
                    if(enableNoti) {
                        service.startForegroundNotice(context, service.batteryRatio, true);
                    }
                }
            }
        }
        else if (action != null && action.equals(Intent.ACTION_POWER_CONNECTED)) {
            // onPowerEvent is a static method that takes the service explicitly, and it runs
            // before the start values are recorded.
            BatteryManageService.onPowerEvent(service, context, intent);

            // The plug-in time and ratio go to PrefWriteTask as strings. The ratio is whatever the
            // service holds from the last battery broadcast, because a power-connected intent
            // carries no level.
            new PrefWriteTask(context, "logStartDt").execute(AppUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
            new PrefWriteTask(context, "logStartRate").execute(String.valueOf(service.batteryRatio));
        }
        else if (action != null && action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
            // Unplugging clears "isc" so the next charge can alert again; below API 33 it also
            // clears "nIsAlarm".
            if(Build.VERSION.SDK_INT < 33) {
                new PrefWriteTask(context, "nIsAlarm").execute("0");
            }
            new PrefWriteTask(context, "isc").execute("0");
            // "FU" when the last ratio is above 99, otherwise "NO": unplugging at 100% gives "FU"
            // and at 99% gives "NO".
            service.lastMessage = service.batteryRatio > 99 ? "FU" : "NO";

            // new Handler() binds to the Looper of the calling thread, so onReceive must run on a
            // looper thread, as it does on the main thread when no scheduler Handler is given at
            // registration.
            Handler handler = new Handler();
            // SwitchRunnable gets this receiver and the code 14, and runs one second after the
            // disconnect handling starts.
            handler.postDelayed(new SwitchRunnable(this, 14), 1000);

            // The screen counts as locked only when the device is locked and the keyguard is also
            // showing.
            KeyguardManager km = (KeyguardManager) service.getSystemService(Context.KEYGUARD_SERVICE);
            boolean screenLocked = km.isDeviceLocked() && km.isKeyguardLocked();

            SharedPreferences prefs = context.getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE);

            boolean bfcm;

            bfcm = prefs.getBoolean("bfcm", false);
            // When unlocked, the fast-charge keys are reset and the timer cancelled without any
            // notice.
            if(!screenLocked && bfcm) { // 빠른 충전 중일 때
                new PrefWriteTask(context, "fullStartDt").execute("");
                new PrefWriteTask(context, "bfcm"      ).execute("0");

                if(service.trickleTimer != null) {
                    service.trickleTimer.cancel();
                }
            }
            else if(bfcm) { // 빠른 충전 중일 때
                    // 빠른충전 해제 알람
                    new PrefWriteTask(context, "fullStartDt").execute("");
                    // The locked case resets the same keys as the unlocked case, then posts a
                    // release notice, or opens the activity below API 29.
                    new PrefWriteTask(context, "bfcm"      ).execute("0");

                    if(Build.VERSION.SDK_INT >= 33) {
                        int notificationId = (int) (System.currentTimeMillis() % 10000);

                        Intent infoIntent = new Intent(context, PinkMainActivity.class);
                        infoIntent.putExtra("action","fastMode");

                        infoIntent.putExtra ("NOTIFICATION_ID", notificationId);

                        infoIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        infoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        PendingIntent infoPendingIntent = PendingIntent.getActivity(context, notificationId, infoIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                        // 알림창 표시
                        String alarmChannelId = "channel-complete";

                        CharSequence channelName = context.getResources().getString(R.string.cont_44);
                        String alarmText = context.getResources().getString(R.string.content_txt_38);

                        NotificationChannel channel = new NotificationChannel(alarmChannelId, channelName.toString(), NotificationManager.IMPORTANCE_HIGH);
                        NotificationBuilder builder = new NotificationBuilder(context, alarmChannelId);
                        builder.setContentText(alarmText);
                        // Unlike the charge-complete notice, auto-cancel is off here, so tapping
                        // the notice to open PinkMainActivity with action "fastMode" does not
                        // remove it.
                        builder.setFlag(Notification.FLAG_AUTO_CANCEL, false);
                        builder.priority = Notification.PRIORITY_HIGH;
                        builder.category = Notification.CATEGORY_REMINDER;
                        builder.notification.icon = R.drawable.push_icon;
                        builder.contentIntent = infoPendingIntent;
                        Notification notification = builder.build();
                        // FLAG_NO_CLEAR is ORed onto the built Notification, so a clear-all from
                        // the shade leaves this notice in place.
                        notification.flags |= Notification.FLAG_NO_CLEAR;


                        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.createNotificationChannel(channel);
                        notificationManager.notify(notificationId, notification);

                        if(service.trickleTimer != null) {
                            service.trickleTimer.cancel();
                        }
                    }
                    else if (Build.VERSION.SDK_INT > 28) {
                        // The API 29 to 32 path builds the same notice as API 33, adding
                        // FLAG_IMMUTABLE only from API 31.
                        int notificationId = (int) (System.currentTimeMillis() % 10000);

                        Intent infoIntent = new Intent(context, PinkMainActivity.class);
                        infoIntent.putExtra("action","fastMode");

                        infoIntent.putExtra ("NOTIFICATION_ID", notificationId);

                        infoIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        infoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        PendingIntent infoPendingIntent;
                        if (Build.VERSION.SDK_INT >= 31) {
                            infoPendingIntent = PendingIntent.getActivity(context, notificationId, infoIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        }
                        else {
                            infoPendingIntent = PendingIntent.getActivity(context, notificationId, infoIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        }

                        // 알림창 표시
                        String alarmChannelId = "channel-complete";

                        CharSequence channelName = context.getResources().getString(R.string.cont_44);
                        String alarmText = context.getResources().getString(R.string.content_txt_38);

                        NotificationChannel channel = new NotificationChannel(alarmChannelId, channelName.toString(), NotificationManager.IMPORTANCE_HIGH);
                        NotificationBuilder builder = new NotificationBuilder(context, alarmChannelId);
                        builder.setContentText(alarmText);
                        builder.setFlag(Notification.FLAG_AUTO_CANCEL, false);
                        builder.priority = Notification.PRIORITY_HIGH;
                        builder.category = Notification.CATEGORY_REMINDER;
                        builder.notification.icon = R.drawable.push_icon;
                        builder.setContentIntent(infoPendingIntent);
                        Notification notification = builder.build();
                        notification.flags |= Notification.FLAG_NO_CLEAR;


                        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.createNotificationChannel(channel);
                        notificationManager.notify(notificationId, notification);
                    }
                    else {
                        // Below API 29 the activity is opened directly with action "fastMode" and
                        // no NOTIFICATION_ID extra.
                        Intent infoIntent = new Intent(context, PinkMainActivity.class);
                        infoIntent.putExtra("action","fastMode");

                        infoIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        infoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(infoIntent);
                    }

                    // Every locked path ends by cancelling the trickle timer, including the one
                    // below API 29 that only opens the activity.
                    if(service.trickleTimer != null) {
                        service.trickleTimer.cancel();
                    }
            }


            // "powOff" turns on a power-off alert for each unplug, whatever the fast-charge
            // handling above did.
            boolean powOff = prefs.getBoolean("powOff", false);
            if(powOff) {
                // A stored "nIsAlarm" of true ends onReceive here, which also skips the
                // low-battery call at the end below API 33.
                if(prefs.getBoolean("nIsAlarm", false)) {
                    return;
                }
                else {
                    // From API 33 a sound comes with the alert; below that only the notice or
                    // activity follows.
                    if(Build.VERSION.SDK_INT >= 33) {
                        // The alert state is saved as "poweroff" with the current ratio and false
                        // as the last argument, where the charge-complete path passes true.
                        service.saveAlertState("poweroff", service.batteryRatio, "", "", false);

                        // The service's current player is stopped first, so the new sound does not
                        // overlap one it is already playing.
                        service.stopMediaPlayer();
                        // silentMode skips all sound, but the notice below is still posted.
                        if(!service.silentMode) {
                            boolean useDefaultSound = true;
                            // This reads service.prefs, not the local prefs. An empty "pfrt"
                            // leaves useDefaultSound true, so the bundled sound plays instead.
                            String ringtoneUri = service.prefs.getString("pfrt", "");
                            if(AppUtils.isEmpty(ringtoneUri)) {
                                service.stopMediaPlayer();

                            }
                            else {
                                try {
                                    service.stopMediaPlayer();

                                    // The shared static player is stopped before it is replaced.
                                    BatteryManageService.stopRingtone();
                                    Uri ringTone = Uri.parse(service.prefs.getString("pfrt", "")); // 현재 설정되어있는 벨 uri 추출.
                                    // A new MediaPlayer goes into the static ringtonePlayer, and
                                    // setDataSource resolves the stored Uri with the service as
                                    // context.
                                    BatteryManageService.ringtonePlayer = new MediaPlayer();
                                    BatteryManageService.ringtonePlayer.setDataSource(service, ringTone);
                                    AudioManager am = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
                                    // The ring stream is used, and playback starts only when the
                                    // ring volume is above zero. With the ringer at zero nothing
                                    // plays, and the default sound is skipped too, because
                                    // useDefaultSound is still set false below.
                                    if(am != null && am.getStreamVolume(AudioManager.STREAM_RING) != 0) {
                                        BatteryManageService.ringtonePlayer.setAudioStreamType(AudioManager.STREAM_RING);
                                        BatteryManageService.ringtonePlayer.setLooping(false);
                                        BatteryManageService.ringtonePlayer.prepare();
                                        if(!BatteryManageService.ringtonePlayer.isPlaying())
                                            BatteryManageService.ringtonePlayer.start();
                                    }

                                    // PlaybackCompletionHandler gets the service and the code 4;
                                    // the default sound below uses 3.
                                    BatteryManageService.ringtonePlayer.setOnCompletionListener(new PlaybackCompletionHandler(service, 4));
                                    // Reached only if nothing above threw; a bad Uri or a failed
                                    // prepare jumps to the catch and leaves the default sound
                                    // enabled.
                                    useDefaultSound = false;
                                }
                                catch (Exception error) {
                                }
                            }

                            // 설정된 벨소리가 없거나 재생에 실패하면 기본 소리 재생
                            if(useDefaultSound) {
                                BatteryManageService.stopRingtone();

                                // MediaPlayer.create returns null when the resource cannot be
                                // prepared, hence the null checks before starting and before
                                // adding listeners.
                                service.mediaPlayer = MediaPlayer.create(service, R.raw.frog_hongnanpa);
                                if(service.mediaPlayer != null && !service.mediaPlayer.isPlaying()) {
                                    service.mediaPlayer.start();
                                }

                                if(service.mediaPlayer != null) {
                                    // The default player gets completion code 3 and error listener
                                    // code 2.
                                    service.mediaPlayer.setOnCompletionListener(new PlaybackCompletionHandler(service, 3));
                                    service.mediaPlayer.setOnErrorListener     (new PlaybackErrorListener     (service, 2));
                                }
                            }
                        }
                    }

                    // The power-off notice uses the same three-way API split as the other alerts,
                    // on its own channel "channel-poweroff" and with auto-cancel on.
                    if(Build.VERSION.SDK_INT >= 33) {
                        int notificationId = (int) (System.currentTimeMillis() % 10000);

                        Intent infoIntent = new Intent(context, PinkMainActivity.class);
                        infoIntent.putExtra("action", "poweroff");

                        infoIntent.putExtra("NOTIFICATION_ID", notificationId);

                        infoIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        infoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        PendingIntent infoPendingIntent = PendingIntent.getActivity(context, notificationId, infoIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                        // 알림창 표시
                        String alarmChannelId = "channel-poweroff";

                        // The channel name uses the same resource as "channel-complete", so both
                        // channels show the same name in system settings.
                        CharSequence channelName = context.getResources().getString(R.string.cont_44);
                        String alarmText = context.getResources().getString(R.string.cont_29);

                        NotificationChannel channel = new NotificationChannel(alarmChannelId, channelName.toString(), NotificationManager.IMPORTANCE_HIGH);
                        NotificationBuilder builder = new NotificationBuilder(context, alarmChannelId);
                        builder.setContentText(alarmText);
                        builder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
                        builder.priority = Notification.PRIORITY_HIGH;
                        builder.category = Notification.CATEGORY_REMINDER;
                        builder.notification.icon = R.drawable.push_icon;
                        builder.contentIntent = infoPendingIntent;
                        Notification notification = builder.build();


                        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.createNotificationChannel(channel);
                        notificationManager.notify(notificationId, notification);
                    }
                    else if (Build.VERSION.SDK_INT > 28) {
                        int notificationId = (int) (System.currentTimeMillis() % 10000);

                        Intent infoIntent = new Intent(context, PinkMainActivity.class);
                        infoIntent.putExtra("action", "poweroff");

                        infoIntent.putExtra("NOTIFICATION_ID", notificationId);

                        infoIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        infoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        PendingIntent infoPendingIntent;
                        if (Build.VERSION.SDK_INT >= 31) {
                            infoPendingIntent = PendingIntent.getActivity(context, notificationId, infoIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        }
                        else {
                            infoPendingIntent = PendingIntent.getActivity(context, notificationId, infoIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        }

                        // 알림창 표시
                        String alarmChannelId = "channel-poweroff";

                        CharSequence channelName = context.getResources().getString(R.string.cont_44);
                        String alarmText = context.getResources().getString(R.string.cont_29);

                        NotificationChannel channel = new NotificationChannel(alarmChannelId, channelName.toString(), NotificationManager.IMPORTANCE_HIGH);
                        NotificationBuilder builder = new NotificationBuilder(context, alarmChannelId);
                        builder.setContentText(alarmText);
                        builder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
                        builder.priority = Notification.PRIORITY_HIGH;
                        builder.category = Notification.CATEGORY_REMINDER;
                        builder.notification.icon = R.drawable.push_icon;
                        builder.setContentIntent(infoPendingIntent);
                        Notification notification = builder.build();


                        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.createNotificationChannel(channel);
                        notificationManager.notify(notificationId, notification);
                    }
                    else {
                        // Below API 29 the activity is opened directly with action "poweroff".
                        Intent infoIntent = new Intent(context, PinkMainActivity.class);
                        infoIntent.putExtra("action", "poweroff");
                        infoIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        infoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(infoIntent);
                    }
                }
            }
        }


        // This custom action string leads to stopAlerts, and it is tested after, not instead of,
        // the branches above.
        if (action != null && "altelix.app.battery.charge.notification.STOP_MUSIC".equals(action)) {
            service.stopAlerts();
        }

        if (action != null && action.equals(Intent.ACTION_HEADSET_PLUG)) {
            // The headset "state" extra is 0 for unplugged and 1 for plugged. A missing extra
            // reads as -1 and falls to default, so nothing is passed to PrefWriteTask.
            int state = intent.getIntExtra("state", -1);
            switch (state) {
                case 0:
                    new PrefWriteTask(context, "nHeadSetPlug").execute("0");
                    break;
                case 1:
                    new PrefWriteTask(context, "nHeadSetPlug").execute("1");
                    break;
                default:
                    break;
            }
        }
        // Below API 33 every broadcast reaches handleLowBatteryIntent whatever its action; from
        // API 33 it is called only from the battery-changed branch.
        if(Build.VERSION.SDK_INT < 33) {
            service.handleLowBatteryIntent(context, intent);
        }
    }

    /** Draws the level text and the bar bands of the battery widget. */
    public static void drawWidget(RemoteViews widget_views, int batteryRatio) {
        // The label is the ratio followed by "%", for example "57%".
        widget_views.setTextViewText(R.id.widget_ratioTxt, String.valueOf(batteryRatio) + "%");
        try {
            // Each band calls one setPinkBars method (4 below 40, 7 from 40 to 69, 10 from 70) and
            // then sets the top bars to the empty image, starting at bar10. Below 90 the number
            // blanked is 9 minus ratio/10. At 57, ratio/10 is 5, so bars 7 to 10 are blanked and
            // bars 1 to 6 keep what setPinkBars7 gave them. A negative ratio falls into this first
            // band.
            if (batteryRatio < 10) {
                // 0% ~ 10%
                BatteryManageService.setPinkBars4(widget_views);

                // bar1 is never blanked, so even 0% keeps one bar with its setPinkBars4 image.
                widget_views.setImageViewResource(R.id.widet_bar10, R.drawable.battery_widget_empty_xml);
                widget_views.setImageViewResource(R.id.widet_bar9, R.drawable.battery_widget_empty_xml);
                widget_views.setImageViewResource(R.id.widet_bar8, R.drawable.battery_widget_empty_xml);
                widget_views.setImageViewResource(R.id.widet_bar7, R.drawable.battery_widget_empty_xml);
                widget_views.setImageViewResource(R.id.widet_bar6, R.drawable.battery_widget_empty_xml);
                widget_views.setImageViewResource(R.id.widet_bar5, R.drawable.battery_widget_empty_xml);
                widget_views.setImageViewResource(R.id.widet_bar4, R.drawable.battery_widget_empty_xml);
                widget_views.setImageViewResource(R.id.widet_bar3, R.drawable.battery_widget_empty_xml);
                widget_views.setImageViewResource(R.id.widet_bar2, R.drawable.battery_widget_empty_xml);

            } else if (batteryRatio < 20) {
                // 10% ~ 20%
                BatteryManageService.setPinkBars4(widget_views);

                widget_views.setImageViewResource(R.id.widet_bar10, R.drawable.battery_widget_empty_xml);
                widget_views.setImageViewResource(R.id.widet_bar9, R.drawable.battery_widget_empty_xml);
                widget_views.setImageViewResource(R.id.widet_bar8, R.drawable.battery_widget_empty_xml);
                widget_views.setImageViewResource(R.id.widet_bar7, R.drawable.battery_widget_empty_xml);
                widget_views.setImageViewResource(R.id.widet_bar6, R.drawable.battery_widget_empty_xml);
                widget_views.setImageViewResource(R.id.widet_bar5, R.drawable.battery_widget_empty_xml);
                widget_views.setImageViewResource(R.id.widet_bar4, R.drawable.battery_widget_empty_xml);
                widget_views.setImageViewResource(R.id.widet_bar3, R.drawable.battery_widget_empty_xml);

            } else if (batteryRatio < 30) {
                // 20% ~ 30%
                BatteryManageService.setPinkBars4(widget_views);

                widget_views.setImageViewResource(R.id.widet_bar10, R.drawable.battery_widget_empty_xml);
                widget_views.setImageViewResource(R.id.widet_bar9, R.drawable.battery_widget_empty_xml);
                widget_views.setImageViewResource(R.id.widet_bar8, R.drawable.battery_widget_empty_xml);
                widget_views.setImageViewResource(R.id.widet_bar7, R.drawable.battery_widget_empty_xml);
                widget_views.setImageViewResource(R.id.widet_bar6, R.drawable.battery_widget_empty_xml);
                widget_views.setImageViewResource(R.id.widet_bar5, R.drawable.battery_widget_empty_xml);
                widget_views.setImageViewResource(R.id.widet_bar4, R.drawable.battery_widget_empty_xml);

            } else if (batteryRatio < 40) {
                // 30% ~ 40%
                BatteryManageService.setPinkBars4(widget_views);

                widget_views.setImageViewResource(R.id.widet_bar10, R.drawable.battery_widget_empty_xml);
                widget_views.setImageViewResource(R.id.widet_bar9, R.drawable.battery_widget_empty_xml);
                widget_views.setImageViewResource(R.id.widet_bar8, R.drawable.battery_widget_empty_xml);
                widget_views.setImageViewResource(R.id.widet_bar7, R.drawable.battery_widget_empty_xml);
                widget_views.setImageViewResource(R.id.widet_bar6, R.drawable.battery_widget_empty_xml);
                widget_views.setImageViewResource(R.id.widet_bar5, R.drawable.battery_widget_empty_xml);

            } else if (batteryRatio < 50) {
                // 40% ~ 50%
                BatteryManageService.setPinkBars7(widget_views);

                // From 40% setPinkBars7 replaces setPinkBars4 as the base for the lower bars.
                widget_views.setImageViewResource(R.id.widet_bar10, R.drawable.battery_widget_empty_xml);
                widget_views.setImageViewResource(R.id.widet_bar9, R.drawable.battery_widget_empty_xml);
                widget_views.setImageViewResource(R.id.widet_bar8, R.drawable.battery_widget_empty_xml);
                widget_views.setImageViewResource(R.id.widet_bar7, R.drawable.battery_widget_empty_xml);
                widget_views.setImageViewResource(R.id.widet_bar6, R.drawable.battery_widget_empty_xml);

            } else if (batteryRatio < 60) {
                // 50% ~ 60%
                BatteryManageService.setPinkBars7(widget_views);

                widget_views.setImageViewResource(R.id.widet_bar10, R.drawable.battery_widget_empty_xml);
                widget_views.setImageViewResource(R.id.widet_bar9, R.drawable.battery_widget_empty_xml);
                widget_views.setImageViewResource(R.id.widet_bar8, R.drawable.battery_widget_empty_xml);
                widget_views.setImageViewResource(R.id.widet_bar7, R.drawable.battery_widget_empty_xml);

            } else if (batteryRatio < 70) {
                // 60% ~ 70%
                BatteryManageService.setPinkBars7(widget_views);

                widget_views.setImageViewResource(R.id.widet_bar10, R.drawable.battery_widget_empty_xml);
                widget_views.setImageViewResource(R.id.widet_bar9, R.drawable.battery_widget_empty_xml);
                widget_views.setImageViewResource(R.id.widet_bar8, R.drawable.battery_widget_empty_xml);

            } else if (batteryRatio < 80) {
                // 70% ~ 80%
                BatteryManageService.setPinkBars10(widget_views);

                // From 70% setPinkBars10 is the base, and from 90% no bar is blanked, so the last
                // two bands draw the same.
                widget_views.setImageViewResource(R.id.widet_bar10, R.drawable.battery_widget_empty_xml);
                widget_views.setImageViewResource(R.id.widet_bar9, R.drawable.battery_widget_empty_xml);

            } else if (batteryRatio < 90) {
                // 80% ~ 90%
                BatteryManageService.setPinkBars10(widget_views);

                widget_views.setImageViewResource(R.id.widet_bar10, R.drawable.battery_widget_empty_xml);

            } else if (batteryRatio < 95) {
                // 90% ~ 95%
                BatteryManageService.setPinkBars10(widget_views);

            } else {
                // 95% ~ 100%
                BatteryManageService.setPinkBars10(widget_views);

            }

        } catch(Exception e) {
            // If any RemoteViews call throws, the error is printed and the bars not yet set keep
            // their earlier images; onReceive still pushes the partial views.
            e.printStackTrace();
        }
    }
}
