/*
 * Runs a long-lived Android service that keeps a battery notice in the foreground and turns
 * battery state into charge prompts, low-battery announcements, health warnings and a full-charge
 * alarm. onPowerEvent takes a service and a power intent, calls handleBatteryIntent to refresh the
 * battery fields, then picks a charge prompt or the full-charge alarm from PNK_PREF.
 * handleLowBatteryIntent and announceLowBattery announce each low step once, and
 * handleBatteryIntent re-arms a step when the level climbs back above it. Alert state in PNK_PREF
 * (nIsAlarm, action, sType, TemperatureMsg) decides which layout updateRemoteViews builds for
 * startForegroundNotice. Sound, vibration and volume share the player fields, applyVolumeSettings
 * and stopAlerts, and scheduleAlarm sets a wake-up alarm when the task or the service goes away.
 */
package altelix.app.battery.charge.notification;

import app.battery.util.MusicPathWriter;
import app.battery.util.NotificationChannels;
import app.battery.util.PrefsActivity;
import app.battery.util.SpeechAnnouncer;
import app.music.ui.MultiModeTask;
import app.music.ui.PrefWriteTask;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ServiceInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import app.battery.listener.BatteryStatusReceiver;
import app.battery.listener.NotificationTask;
import app.battery.listener.PlaybackCompletionHandler;
import app.battery.listener.PlaybackCompletionListener;
import app.battery.listener.PlaybackErrorListener;
import app.battery.listener.TrickleChargeTimer;

import callbacks.SwitchRunnable;

import altelix.app.battery.charge.notification.common.ServiceAlarmReceiver;

import util.AppUtils;

import java.util.Calendar;
import java.util.Timer;

import notifications.CustomViewStyle;
import notifications.NotificationBuilder;

import services.ForegroundHelper;

public class BatteryManageService extends Service {
    /**
     * Application context captured in onCreate; onDestroy uses it to reach the notification
     * service after the rest of the service may already be going away.
     */
    public Context appContext;
    /**
     * The PNK_PREF preferences, set in onCreate and set again by handleNotificationAction.
     * playAlarmSound and speakLowBattery read through this field rather than fetching their own,
     * so they depend on one of those having run first.
     */
    public SharedPreferences prefs;
    /**
     * Fetched in onCreate; handleNotificationAction starts repeating patterns on it and stopAlerts
     * cancels them, so the two must see the same instance.
     */
    public Vibrator vibrator;
    /**
     * Player for the alarm song, the siren and the bundled sounds. Every start first goes through
     * stopMediaPlayer, so the previous instance is stopped and released and at most one is held at
     * a time.
     */
    public MediaPlayer mediaPlayer = null;
    /**
     * Static player for sounds played from a ringtone URI, shared by every instance of the
     * service; stopRingtone releases and clears it and is called before each new one is built.
     */
    public static MediaPlayer ringtonePlayer;

    /**
     * EXTRA_PLUGGED from the last battery intent, 0 when unplugged or absent; updateRemoteViews
     * shows or hides the plug icons from it together with chargeStatus.
     */
    public int plugType;
    /**
     * EXTRA_STATUS from the last battery intent, BATTERY_STATUS_UNKNOWN when absent; the gauge
     * layout shows the plug icons while it reads charging even with no plug type.
     */
    public int chargeStatus;
    /**
     * EXTRA_SCALE, 100 when absent; it is the denominator of batteryRatio.
     */
    public int batteryScale;
    /**
     * Raw EXTRA_LEVEL. The low-battery code compares it directly with the fixed steps and nClvl,
     * and the alert layout prints it, while the gauge, icons and saved ratios mostly use
     * batteryRatio.
     */
    public int batteryLevel;
    /**
     * Whole percent computed by handleBatteryIntent as level * 100 / scale; read by the gauge
     * bars, the full-charge logic and the saved alert ratio.
     */
    public int batteryRatio;
    /**
     * EXTRA_TEMPERATURE in tenths of a degree Celsius, -1 when absent; display code divides it by
     * 10 with integer division.
     */
    public int temperature;
    /**
     * EXTRA_HEALTH, -1 when absent; handleBatteryIntent raises danger alerts from three of its
     * values.
     */
    public int health;
    /**
     * Volts after handleBatteryIntent divides the millivolt extra by 1000; it stays at -1 when the
     * extra is missing, since only positive values are converted.
     */
    public double voltage;
    /**
     * Custom layout rebuilt by updateRemoteViews and attached by startForegroundNotice. When
     * updateRemoteViews builds nothing, which happens for bsd of 2 or more outside an alert, the
     * object from the previous call is kept.
     */
    public RemoteViews remoteViews;
    public NotificationManager notificationManager;
    /**
     * Progress placed on the alert notice on API 33 and later; stopAlerts resets it to 0 before
     * rebuilding the notice.
     */
    public int notifyProgress = 0;
    /**
     * Progress maximum for the alert notice; playAlarmSound replaces the starting 300 with the
     * alarm's duration in milliseconds.
     */
    public int notifyMax = 300;

    /**
     * Set only when applyVolumeSettings runs outside quiet hours; restoreVolume does nothing while
     * it is still null.
     */
    public AudioManager audioManager = null;
    /**
     * Volume of the chosen stream read just before applyVolumeSettings overrides it; restoreVolume
     * writes it back. Being static, it is shared across service instances, so a second override
     * before a restore replaces the first saved value.
     */
    public static int savedVolume;
    public Uri alarmSoundUri = null;
    /**
     * Created during field initialisation, so it is bound to the looper of the thread that
     * constructs the service, and posted runnables run on that thread.
     */
    public final Handler handler = new Handler();

    /**
     * True while the current time lies in the configured quiet hours. Only applyVolumeSettings
     * recomputes it; every alert method reads whatever value that last call left.
     */
    public boolean silentMode = false;
    public String lastMessage = "";
    public TrickleChargeTimer trickleTimer = null;

    /**
     * Posted by playAlarmSound 800 ms after the alarm starts, and removed by stopAlerts and
     * onDestroy.
     */
    public final SwitchRunnable progressRunnable = new SwitchRunnable(this, 13);

    /**
     * One receiver instance for the life of the service, so registerBatteryReceiver can unregister
     * the very object it registered before registering again.
     */
    public final BatteryStatusReceiver batteryReceiver = new BatteryStatusReceiver(this);

    @Override
    public final IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Posts the foreground notice first on API 26 and later, with percent 0 and no progress bar
     * because no battery intent has been read yet, then fetches the vibrator and the preferences.
     */
    @Override
    public final void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            startForegroundNotice(getApplicationContext(), 0, false);

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // Every preference read in this class goes to this same PNK_PREF file in private mode, so
        // keys written in one method are visible to the others.
        prefs = getSharedPreferences("PNK_PREF", Activity.MODE_PRIVATE);

    }

    /**
     * When the user removes the task, the receiver is registered again and the wake-up alarm set
     * before the superclass call.
     */
    @Override
    public final void onTaskRemoved(Intent rootIntent) {
        Log.e("tester : " , "===================================");
        Log.e("tester : " , "call TASK REMOVED");

        registerBatteryReceiver();
        scheduleAlarm(this);
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Each start re-registers the receiver. START_STICKY asks the system to recreate the service
     * after killing it, and onStartCommand then runs again, registering the receiver anew.
     */
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        registerBatteryReceiver();
        return START_STICKY;
    }

    /**
     * Teardown of receiver, the pre-26 notice, progress updates and sounds runs inside one try, so
     * the first step that throws skips the steps after it; unregisterReceiver throws for a
     * receiver that is not registered.
     */
    @Override
    public final void onDestroy() {
        try {
            unregisterReceiver(batteryReceiver);

            // 1007 is the id the pre-26 branch of startForegroundNotice posts with notify; the
            // foreground notices of API 26 and later use other ids and are not cancelled here.
            notificationManager = (NotificationManager) appContext.
                    getSystemService(NOTIFICATION_SERVICE);

            if (notificationManager != null) {
                notificationManager.
                        cancel(1007);
            }

            // An alert sound still playing ends with the service.
            handler.removeCallbacks(progressRunnable);
            stopMediaPlayer();
            stopRingtone();
        } catch (Exception ignored) {
        }
        // scheduleAlarm sits outside the try and catches everything itself, so the wake-up alarm
        // is set however the teardown above went.
        scheduleAlarm(this);

        super.onDestroy();

    }

    /**
     * Static entry point for power events. It refreshes the service's battery fields from the
     * intent, then reads nIsAlarm, cableOn and autoExecMode from PNK_PREF to decide between a
     * charge prompt, the full-charge alarm and a main-screen prompt. Nothing past the refresh
     * happens while nIsAlarm is set. Any exception, including one from handleBatteryIntent, is
     * swallowed, so a failing step silently ends the whole call.
     */
    public static void onPowerEvent(BatteryManageService manageService, Context context, Intent intent) {
        try {
            // Runs first so batteryRatio below reflects this intent; an intent without
            // EXTRA_PRESENT leaves the fields as the previous intent set them, and the decisions
            // below then use those older values.
            manageService.handleBatteryIntent(context, intent);
            SharedPreferences preferences = context.getSharedPreferences("PNK_PREF", MODE_PRIVATE);
            boolean nIsAlarm = preferences.getBoolean("nIsAlarm", false);
            boolean cableOn = preferences.getBoolean("cableOn", false);
            // autoExecMode splits both cable cases: with the cable on it leads to the main-screen
            // prompt, with the cable off it is required for anything to happen.
            boolean autoExecMode = preferences.getBoolean("autoExecMode", false);
            if (!nIsAlarm) {
                if (cableOn) {
                    // Cable on with auto-exec off: either prompt to keep charging or raise the
                    // full-charge alarm, then return so the main-screen prompt below is not
                    // reached.
                    if (!autoExecMode) {
                        // nBatteryLevel is the charge target, 100 when never set.
                        int targetLevel = preferences.getInt("nBatteryLevel", 100);

                        boolean relCharging = preferences.getBoolean("nrelCharging", false);

                        // Prompt while charging can go on and the target is not exactly reached.
                        // With target 80 and nrelCharging off: ratio 60 gives (false || true) &&
                        // true, so the prompt shows; ratio 80 fails the second test and ratio 100
                        // fails the first, so both take the full-charge branch. With nrelCharging
                        // on, only a ratio equal to the target takes it.
                        if ((relCharging || manageService.batteryRatio <= 99) && manageService.batteryRatio != targetLevel) {
                            // API 33 and later post a notification that opens
                            // PluginNotiPinkActivity, posted at once, and skip it entirely in
                            // quiet hours.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                if (!manageService.silentMode) {
                                    // The id is the clock modulo 10000, so it lies in 0 to 9999;
                                    // 123456789 ms gives 6789. It is both the notification id and
                                    // the PendingIntent request code, so two prompts whose times
                                    // differ by a multiple of ten seconds share an id and the
                                    // later one replaces the earlier.
                                    int id = (int) (System.currentTimeMillis() % 10000);
                                    Intent promptIntent = new Intent(context, PluginNotiPinkActivity.class);
                                    promptIntent.putExtra("action", "start");
                                    promptIntent.putExtra("ratio", manageService.batteryRatio);
                                    // The same id rides in the extras; handleNotificationAction,
                                    // given an intent carrying it, cancels the notification with
                                    // that id.
                                    promptIntent.putExtra("NOTIFICATION_ID", id);
                                    // CLEAR_TOP with SINGLE_TOP reuses an instance of the activity
                                    // already on top instead of stacking a new one; NEW_TASK is
                                    // needed because the start comes from a context that is not an
                                    // activity.
                                    promptIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    promptIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // FLAG_UPDATE_CURRENT refreshes the extras of a PendingIntent
                                    // already held under the same request code, and FLAG_IMMUTABLE
                                    // is the mutability flag that API 31 and later require.
                                    PendingIntent pendingIntent = PendingIntent.getActivity(context, id, promptIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                                    // Creating a channel that already exists only updates its name
                                    // and description, so doing it on every prompt keeps any
                                    // importance the user changed.
                                    NotificationChannel notificationChannel = new NotificationChannel("channel-plugin", context.getResources().getString(R.string.cont_44), NotificationManager.IMPORTANCE_HIGH);
                                    NotificationBuilder notificationBuilder = new NotificationBuilder(context, "channel-plugin");
                                    notificationBuilder.setContentText(context.getResources().getString(R.string.info_contents_txt_3));
                                    // Auto-cancel removes the notification once the user taps it.
                                    notificationBuilder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
                                    notificationBuilder.priority = Notification.PRIORITY_HIGH;
                                    notificationBuilder.category = Notification.CATEGORY_REMINDER;
                                    notificationBuilder.notification.icon = R.drawable.push_icon;
                                    notificationBuilder.contentIntent = pendingIntent;
                                    Notification notification = notificationBuilder.build();
                                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
                                    // The channel is created before notify because on API 26 and
                                    // later a notification for a channel that does not exist is
                                    // not shown.
                                    notificationManager.createNotificationChannel(notificationChannel);
                                    notificationManager.notify(id, notification);
                                }
                            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                                int id = (int) (System.currentTimeMillis() % 10000);
                                Intent promptIntent = new Intent(context, PluginNotiPinkActivity.class);
                                promptIntent.putExtra("action", "start");
                                promptIntent.putExtra("ratio", manageService.batteryRatio);
                                promptIntent.putExtra("NOTIFICATION_ID", id);
                                promptIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                promptIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                PendingIntent pendingIntent;
                                // Only API 31 and later add FLAG_IMMUTABLE here; 29 and 30 use
                                // FLAG_UPDATE_CURRENT alone.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                                    pendingIntent = PendingIntent.getActivity(context, id, promptIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                                else
                                    pendingIntent = PendingIntent.getActivity(context, id, promptIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                                NotificationChannel notificationChannel = new NotificationChannel("channel-plugin", context.getResources().getString(R.string.cont_44), NotificationManager.IMPORTANCE_HIGH);
                                NotificationBuilder notificationBuilder = new NotificationBuilder(context, "channel-plugin");
                                notificationBuilder.setContentText(context.getResources().getString(R.string.info_contents_txt_3));
                                notificationBuilder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
                                notificationBuilder.priority = Notification.PRIORITY_HIGH;
                                notificationBuilder.category = Notification.CATEGORY_REMINDER;
                                notificationBuilder.notification.icon = R.drawable.push_icon;
                                notificationBuilder.setContentIntent(pendingIntent);
                                Notification notification = notificationBuilder.build();
                                NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
                                notificationManager.createNotificationChannel(notificationChannel);
                                // A new Timer per prompt runs the NotificationTask once after 1000
                                // ms; the task receives the manager, id and notification, with 1
                                // as its last argument in this branch.
                                Timer timerSchedule = new Timer();
                                NotificationTask taskNotification = new NotificationTask(notificationManager, id, notification, 1);
                                timerSchedule.schedule(taskNotification, 1000);
                            } else {
                                Intent promptIntent = new Intent(context, PluginNotiPinkActivity.class);
                                promptIntent.putExtra("action", "start");
                                promptIntent.putExtra("ratio", manageService.batteryRatio);
                                promptIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                promptIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(promptIntent);
                            }
                        } else {
                            // Reached when the target is met, or at ratio 100 with nrelCharging
                            // off: nIsAlarm is handed "1", which stops later calls from prompting,
                            // and the full-charge alarm runs.
                            markAlarmActive(context);
                            manageService.showFullChargeNotice(context);
                        }
                        // This return keeps the cable-on, auto-exec-off case away from the
                        // main-screen prompt below in both of its outcomes.
                        return;
                    }

                } else {
                    // Cable off without auto-exec: nothing more happens.
                    if (!autoExecMode) return;

                    boolean relCharging = preferences.getBoolean("nrelCharging", false);
                    // Cable off with auto-exec: a ratio above 99, that is 100, with nrelCharging
                    // off raises the full-charge alarm instead of the main-screen prompt.
                    if (!relCharging && manageService.batteryRatio > 99) {
                        //Alarm
                        markAlarmActive(context);
                        manageService.showFullChargeNotice(context);
                        return;
                    }
                }

                // Cable connected with auto-exec mode, or cable disconnected below full charge
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    int id = (int) (System.currentTimeMillis() % 10000);
                    // This prompt opens PinkMainActivity with only the notification id, carrying
                    // neither action nor ratio.
                    Intent promptIntent = new Intent(context, PinkMainActivity.class);
                    promptIntent.putExtra("NOTIFICATION_ID", id);
                    promptIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    promptIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, id, promptIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    NotificationChannel notificationChannel = new NotificationChannel("channel-plugin", context.getResources().getString(R.string.cont_44), NotificationManager.IMPORTANCE_HIGH);
                    NotificationBuilder notificationBuilder = new NotificationBuilder(context, "channel-plugin");
                    notificationBuilder.setContentText(context.getResources().getString(R.string.info_contents_txt_3));
                    notificationBuilder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
                    notificationBuilder.priority = Notification.PRIORITY_HIGH;
                    notificationBuilder.category = Notification.CATEGORY_REMINDER;
                    notificationBuilder.notification.icon = R.drawable.push_icon;
                    notificationBuilder.contentIntent = pendingIntent;
                    Notification notification = notificationBuilder.build();
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
                    notificationManager.createNotificationChannel(notificationChannel);
                    Timer timerSchedule = new Timer();
                    NotificationTask taskNotification = new NotificationTask(notificationManager, id, notification, 2);
                    timerSchedule.schedule(taskNotification, 1000);
                } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    int id = (int) (System.currentTimeMillis() % 10000);
                    Intent promptIntent = new Intent(context, PinkMainActivity.class);
                    promptIntent.putExtra("NOTIFICATION_ID", id);
                    promptIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    promptIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    PendingIntent pendingIntent;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                        pendingIntent = PendingIntent.getActivity(context, id, promptIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    else
                        pendingIntent = PendingIntent.getActivity(context, id, promptIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    NotificationChannel notificationChannel = new NotificationChannel("channel-plugin", context.getResources().getString(R.string.cont_44), NotificationManager.IMPORTANCE_HIGH);
                    NotificationBuilder notificationBuilder = new NotificationBuilder(context, "channel-plugin");
                    notificationBuilder.setContentText(context.getResources().getString(R.string.info_contents_txt_3));
                    notificationBuilder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
                    notificationBuilder.priority = Notification.PRIORITY_HIGH;
                    notificationBuilder.category = Notification.CATEGORY_REMINDER;
                    notificationBuilder.notification.icon = R.drawable.push_icon;
                    notificationBuilder.setContentIntent(pendingIntent);
                    Notification notification = notificationBuilder.build();
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
                    notificationManager.createNotificationChannel(notificationChannel);
                    Timer timerSchedule = new Timer();
                    NotificationTask taskNotification = new NotificationTask(notificationManager, id, notification, 3);
                    timerSchedule.schedule(taskNotification, 1000);
                } else {
                    // API 28 and older open the main screen directly.
                    Intent promptIntent = new Intent(context, PinkMainActivity.class);
                    promptIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    promptIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(promptIntent);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Sets a one-shot wake-up alarm that broadcasts to ServiceAlarmReceiver. Request code 2010
     * with FLAG_UPDATE_CURRENT yields the same PendingIntent on every call, so a new alarm
     * replaces any pending one instead of adding a second. Every failure, such as a missing
     * permission, is swallowed.
     */
    public static void scheduleAlarm(Context context) {
        try {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
            Intent intent = new Intent(context, ServiceAlarmReceiver.class);

            PendingIntent pendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                pendingIntent = PendingIntent.getBroadcast(context, 2010, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            else
                pendingIntent = PendingIntent.getBroadcast(context, 2010, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Wall-clock now in milliseconds; RTC_WAKEUP wakes the device when the trigger time is
            // reached.
            long triggerTime = System.currentTimeMillis();

            // Without exact-alarm permission on API 31 and later, an inexact window opening now
            // and lasting one hour is used; otherwise an exact alarm thirty minutes ahead that may
            // fire in Doze. With now = T the first case allows T to T + 3,600,000 ms and the
            // second fires at T + 1,800,000 ms.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
                alarmManager.setWindow(AlarmManager.RTC_WAKEUP, triggerTime, AlarmManager.INTERVAL_HOUR, pendingIntent);
            } else {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime + AlarmManager.INTERVAL_HALF_HOUR, pendingIntent);
            }

        } catch (Exception ignored) {
        }
    }


    /**
     * Copies the extras of a battery intent into the fields, then does two kinds of bookkeeping.
     * It hands "0" to a low-battery key whose step the level has climbed back above, so that step
     * can be announced again, and it raises a danger alert for overheat, over-voltage or cold
     * health. The display and prompt code reads the fields it leaves.
     */
    public final void handleBatteryIntent(Context context, Intent batteryStatus) {
        boolean present = batteryStatus.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
        // An intent lacking EXTRA_PRESENT, or with it false, returns here and leaves every field
        // as the previous intent set it.
        if (!present) {
            return;
        }
        //충전기 연결 방식
        plugType = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        //충전 상태
        chargeStatus = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        //배터리 전체 수치
        batteryScale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        //배터리 현재 수치
        batteryLevel = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        //배터리 온도
        temperature = batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
        //배터리 건강
        health = batteryStatus.getIntExtra(BatteryManager.EXTRA_HEALTH, -1);
        //배터리 전압
        voltage = batteryStatus.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
        // Integer percent: level 45 on scale 100 gives 45, level 23 on scale 50 gives 46, and 199
        // on 200 truncates to 99.
        batteryRatio = batteryLevel * 100 / batteryScale;
        // EXTRA_VOLTAGE is in millivolts, so 4215 becomes 4.215; the -1 default is left
        // unconverted.
        if (voltage > 0) voltage = voltage / 1000;

        SharedPreferences preferences = context.getSharedPreferences("PNK_PREF", MODE_PRIVATE);

        int AC_Charge = PrefsActivity.defaultValue;

        boolean preferencesTTSModeLowBattery = preferences.getBoolean("nTTSModeLowBattery", false);
        boolean preferencesTTSModeVeryLowBattery = preferences.getBoolean("nTTSModeVeryLowBattery", false);
        boolean preferencesTTSModeVeryVeryLowBattery = preferences.getBoolean("nTTSModeVeryVeryLowBattery", false);
        boolean preferencesTTSModeFirstBattery = preferences.getBoolean("nTTSModeFirstBattery", false);
        // lowsel above 0 selects the single custom low level kept in nClvl instead of the fixed
        // steps.
        int lowSel = preferences.getInt("lowsel", 0);

        // Re-arming runs only while some low-battery alert is switched on.
        boolean anyLowBatteryAlertOn = preferencesTTSModeLowBattery || preferencesTTSModeVeryLowBattery ||
                preferencesTTSModeVeryVeryLowBattery || preferencesTTSModeFirstBattery || lowSel > 0;

        if (anyLowBatteryAlertOn) {
            // Custom mode re-arms only nTCust, the last announced custom level, and only once the
            // level climbs above nClvl, which defaults to 5 here.
            if (preferences.getInt("lowsel", 0) > 0) {
                String currentTCust = "nTCust";

                // Example with nClvl 15 and nTCust 15 after an announcement: at level 16 nTCust is
                // handed "0", so handleLowBatteryIntent can announce 15 again on the next drop to
                // it.
                if (batteryLevel > preferences.getInt("nClvl", 5)) {
                    int customValue = preferences.getInt(currentTCust, 0);
                    if (customValue > 0) {
                        resetAnnouncedLevel(context, preferences, currentTCust);
                    }
                }
            } else {
                // Otherwise the fixed steps are checked from 30 down to 2, each paired with the
                // key announceLowBattery stores that step's level in.
                final int ttsModeInt4 = preferences.getInt("nTtsModeInt4", 0);
                final int ttsModeInt3 = preferences.getInt("nTtsModeInt3", 0);
                final int ttsModeInt2 = preferences.getInt("nTtsModeInt2", 0);
                final int ttsModeInt1 = preferences.getInt("nTtsModeInt1", 0);
                final int ttsModeInt5 = preferences.getInt("nTtsModeInt5", 0);
                final int ttsModeInt7 = preferences.getInt("nTtsModeInt7", 0);
                final int ttsModeInt6 = preferences.getInt("nTtsModeInt6", 0);
                final int ttsModeInt8 = preferences.getInt("nTtsModeInt8", 0);

                String lowBatteryKey = "nTtsModeInt8";

                // The chain stops at the first step the level is above whose key is nonzero, so at
                // most one key is re-armed per call. At level 22 with nTtsModeInt8 and
                // nTtsModeInt7 at 0 and nTtsModeInt4 at 20, the third test passes and nTtsModeInt4
                // is re-armed. A zero key does not stop the chain, so a level above 30 re-arms the
                // highest nonzero key.
                if (batteryLevel > 30 && ttsModeInt8 > 0) {
                    resetAnnouncedLevel(context, preferences, lowBatteryKey);
                } else {
                    lowBatteryKey = "nTtsModeInt7";
                    if (batteryLevel > 25 && ttsModeInt7 > 0) {
                        resetAnnouncedLevel(context, preferences, lowBatteryKey);
                    } else {
                        lowBatteryKey = "nTtsModeInt4";
                        if (batteryLevel > 20 && ttsModeInt4 > 0) {
                            resetAnnouncedLevel(context, preferences, lowBatteryKey);
                        } else {
                            lowBatteryKey = "nTtsModeInt3";
                            if (batteryLevel > 15 && ttsModeInt3 > 0) {
                                resetAnnouncedLevel(context, preferences, lowBatteryKey);
                            } else {
                                lowBatteryKey = "nTtsModeInt2";
                                if (batteryLevel > 10 && ttsModeInt2 > 0) {
                                    resetAnnouncedLevel(context, preferences, lowBatteryKey);
                                } else {
                                    lowBatteryKey = "nTtsModeInt1";
                                    if (batteryLevel > 7 && ttsModeInt1 > 0) {
                                        resetAnnouncedLevel(context, preferences, lowBatteryKey);
                                    } else {
                                        lowBatteryKey = "nTtsModeInt5";
                                        if (batteryLevel > 5 && ttsModeInt5 > 0) {
                                            resetAnnouncedLevel(context, preferences, lowBatteryKey);
                                        } else {
                                            lowBatteryKey = "nTtsModeInt6";
                                            if (batteryLevel > 2 && ttsModeInt6 > 0) {
                                                resetAnnouncedLevel(context, preferences, lowBatteryKey);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Health alerts run while nBatteryStatusCautionAlert is below 2, its default being 0.
        // Every call that finds overheat, over-voltage or cold raises the alert again; other
        // health values, including the -1 default, raise nothing.
        if (context.getSharedPreferences("PNK_PREF", MODE_PRIVATE).getInt("nBatteryStatusCautionAlert", 0) < 2) {
            switch (health) {
                case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                    showDangerAlert(context, BatteryManager.BATTERY_HEALTH_OVERHEAT);
                    break;
                case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                    showDangerAlert(context, BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE);
                    break;
                case BatteryManager.BATTERY_HEALTH_COLD:
                    showDangerAlert(context, BatteryManager.BATTERY_HEALTH_COLD);
                    break;
            }
        }
    }

    /**
     * Hands "0" for the key to PrefWriteTask, but only while the stored action is empty, which is
     * its default and what clearAlertPrefs writes; while an alert's action is saved, nothing is
     * re-armed.
     */
    public static void resetAnnouncedLevel(Context context, SharedPreferences preferences, String key) {
        String action = preferences.getString("action", "");
        if (action.equals("")) {
            new PrefWriteTask(context, key).execute(new String[]{"0"});
        }
    }

    /**
     * Announces low battery for a discharging battery, either at the user's custom level or at the
     * fixed steps 30, 25, 20, 15, 10, 7, 5 and 2. Level and status come from the intent itself
     * rather than the fields, so it does not depend on handleBatteryIntent having run. On API 33
     * and later it does nothing while nIsAlarm is set.
     */
    public final void handleLowBatteryIntent(Context context, Intent batteryStatus) {
        SharedPreferences preferences = context.getSharedPreferences("PNK_PREF", MODE_PRIVATE);
        boolean nIsAlarm = preferences.getBoolean("nIsAlarm", false);
        if (nIsAlarm && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) return;
        int batteryLevel = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int batteryStats = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        // Only discharging and not-charging states are handled; charging, full and unknown
        // statuses return without an alert.
        if (batteryStats == BatteryManager.BATTERY_STATUS_DISCHARGING || batteryStats == BatteryManager.BATTERY_STATUS_NOT_CHARGING) {
            String sType = "";
            if (preferences.getInt("lowsel", 0) > 0) {
                // Custom mode needs the level to equal nClvl exactly, with 10 as the default here,
                // and nTCust to differ from it. After the notice nTCust is handed the level, so
                // the same level stays quiet until handleBatteryIntent re-arms it above nClvl.
                if (preferences.getInt("nClvl", 10) == batteryLevel) {
                    if (preferences.getInt("nTCust", 0) != batteryLevel) {

                        // Speech or sound runs only on API 33 and later; older versions only get
                        // the notification or the opened screen below.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                            speakLowBattery(context, "LOW");

                        NotificationManager notificationManager;
                        Notification notification;

                        // API 33 and later post a notification on the low-battery channel at once
                        // and skip it in quiet hours.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            if (!silentMode) {
                                int id = (int) (System.currentTimeMillis() % 10000);
                                Intent intent = new Intent(context, PinkMainActivity.class);
                                intent.putExtra("ratio", batteryLevel);
                                intent.putExtra("action", "tts");
                                intent.putExtra("sType", "LOW");
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("NOTIFICATION_ID", id);

                                PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                                NotificationChannel notificationChannel = new NotificationChannel("channel-battery-low", context.getResources().getString(R.string.cont_44), NotificationManager.IMPORTANCE_HIGH);
                                NotificationBuilder notificationBuilder = new NotificationBuilder(context, "channel-battery-low");
                                notificationBuilder.setContentText(context.getResources().getString(R.string.content_txt_25));
                                notificationBuilder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
                                notificationBuilder.priority = Notification.PRIORITY_LOW;
                                notificationBuilder.category = Notification.CATEGORY_REMINDER;
                                notificationBuilder.notification.icon = R.drawable.push_icon;
                                notificationBuilder.contentIntent = pendingIntent;
                                notification = notificationBuilder.build();

                                notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
                                notificationManager.createNotificationChannel(notificationChannel);
                                notificationManager.notify(id, notification);
                            }

                        } else {
                            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                                // API 28 and older open the main screen with action tts, type LOW
                                // and the level.
                                Intent intent = new Intent(context, PinkMainActivity.class);
                                intent.putExtra("ratio", batteryLevel);
                                intent.putExtra("action", "tts");
                                intent.putExtra("sType", "LOW");
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            } else {
                                // API 29 to 32 post the notification at once, built whether or not
                                // quiet hours are on.
                                int id = (int) (System.currentTimeMillis() % 10000);
                                Intent intent = new Intent(context, PinkMainActivity.class);
                                intent.putExtra("ratio", batteryLevel);
                                intent.putExtra("action", "tts");
                                intent.putExtra("sType", "LOW");
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("NOTIFICATION_ID", id);

                                PendingIntent pendingIntent;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                                    pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                                else
                                    pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                NotificationChannel notificationChannel = new NotificationChannel("channel-battery-low", context.getResources().getString(R.string.cont_44), NotificationManager.IMPORTANCE_HIGH);
                                NotificationBuilder notificationBuilder = new NotificationBuilder(context, "channel-battery-low");
                                notificationBuilder.setContentText(context.getResources().getString(R.string.content_txt_25));
                                notificationBuilder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
                                notificationBuilder.priority = Notification.PRIORITY_HIGH;
                                notificationBuilder.category = Notification.CATEGORY_REMINDER;
                                notificationBuilder.notification.icon = R.drawable.push_icon;
                                notificationBuilder.setContentIntent(pendingIntent);
                                notification = notificationBuilder.build();
                                notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
                                if (notificationManager != null) notificationManager.createNotificationChannel(notificationChannel);
                                notificationManager.notify(id, notification);
                            }
                        }
                        // nTCust is handed the level after the notice, whichever branch ran.
                        new PrefWriteTask(context, "nTCust")
                                .execute(new String[]{String.valueOf(batteryLevel)});
                    }
                }

            } else {
                // Each pair of steps maps to a type: 5 and 2 VERY_VERY_LOW, 10 and 7 VERY_LOW, 20
                // and 15 LOW, 30 and 25 FIRST_LOW; any other level returns. Only an exact match
                // counts, so a drop straight from 21 to 19 announces nothing for 20.
                if (batteryLevel == 5 || batteryLevel == 2) {
                    sType = "VERY_VERY_LOW";
                } else if (batteryLevel == 10 || batteryLevel == 7) {
                    sType = "VERY_LOW";
                } else if (batteryLevel == 20 || batteryLevel == 15) {
                    sType = "LOW";
                    announceLowBattery(context, batteryLevel, sType);
                    return;
                } else if (batteryLevel == 30 || batteryLevel == 25) {
                    sType = "FIRST_LOW";
                } else {
                    return;
                }
                announceLowBattery(context, batteryLevel, sType);
            }
        }
    }

    /**
     * Announces one fixed step once. The type and level must match a pair whose type switch
     * (nTTSModeFirstBattery, nTTSModeLowBattery, nTTSModeVeryLowBattery or
     * nTTSModeVeryVeryLowBattery) is on, and the step's key must not already hold that level. It
     * then speaks or sounds on API 33 and later, shows a notification or opens the screen, and
     * hands the level to the step's key.
     */
    public final void announceLowBattery(Context context, int batteryLevel, String type) {
        boolean shouldAnnounceLowBattery = false;
        SharedPreferences preferences = context.getSharedPreferences("PNK_PREF", MODE_PRIVATE);
        boolean preferencesTTSModeFirstBattery = preferences.getBoolean("nTTSModeFirstBattery", false);
        boolean preferencesTTSModeLowBattery = preferences.getBoolean("nTTSModeLowBattery", false);
        boolean preferencesTTSModeVeryLowBattery = preferences.getBoolean("nTTSModeVeryLowBattery", false);
        boolean preferencesTTSModeVeryVeryLowBattery = preferences.getBoolean("nTTSModeVeryVeryLowBattery", false);

        final int ttsModeInt4 = preferences.getInt("nTtsModeInt4", 0);
        final int ttsModeInt3 = preferences.getInt("nTtsModeInt3", 0);
        final int ttsModeInt2 = preferences.getInt("nTtsModeInt2", 0);
        final int ttsModeInt1 = preferences.getInt("nTtsModeInt1", 0);
        final int ttsModeInt5 = preferences.getInt("nTtsModeInt5", 0);
        final int ttsModeInt6 = preferences.getInt("nTtsModeInt6", 0);
        final int ttsModeInt7 = preferences.getInt("nTtsModeInt7", 0);
        final int ttsModeInt8 = preferences.getInt("nTtsModeInt8", 0);

        // A level is announced only once: its stored value equals the level after it was played
        if ("FIRST_LOW".equals(type) && batteryLevel == 30 && preferencesTTSModeFirstBattery) {
            // Example: level 20, type LOW, nTTSModeLowBattery on and nTtsModeInt4 at 0 make this
            // chain reach the third test and announce. nTtsModeInt4 is then handed "20", so a
            // second broadcast at 20 stays quiet until handleBatteryIntent hands it "0" above 20.
            if (ttsModeInt8 != 30)
                shouldAnnounceLowBattery = true;
        } else if ("FIRST_LOW".equals(type) && batteryLevel == 25 && preferencesTTSModeFirstBattery) {
            if (ttsModeInt7 != 25)
                shouldAnnounceLowBattery = true;
        } else if ("LOW".equals(type) && batteryLevel == 20 && preferencesTTSModeLowBattery) {
            if (ttsModeInt4 != 20)
                shouldAnnounceLowBattery = true;
        } else if ("LOW".equals(type) && batteryLevel == 15 && preferencesTTSModeLowBattery) {
            if (ttsModeInt3 != 15)
                shouldAnnounceLowBattery = true;
        } else if ("VERY_LOW".equals(type) && batteryLevel == 10 && preferencesTTSModeVeryLowBattery) {
            if (ttsModeInt2 != 10)
                shouldAnnounceLowBattery = true;
        } else if ("VERY_LOW".equals(type) && batteryLevel == 7 && preferencesTTSModeVeryLowBattery) {
            if (ttsModeInt1 != 7)
                shouldAnnounceLowBattery = true;
        } else if ("VERY_VERY_LOW".equals(type) && batteryLevel == 5 && preferencesTTSModeVeryVeryLowBattery) {
            if (ttsModeInt5 != 5)
                shouldAnnounceLowBattery = true;
        } else if ("VERY_VERY_LOW".equals(type) && batteryLevel == 2 && preferencesTTSModeVeryVeryLowBattery) {
            if (ttsModeInt6 != 2)
                shouldAnnounceLowBattery = true;
        }

        if (shouldAnnounceLowBattery) {
            // speakLowBattery saves the tts alert state and rebuilds the foreground notice before
            // the notification below is posted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                speakLowBattery(context, type);

            // API 33 and later post the notification at once and skip it in quiet hours.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (!silentMode) {
                    int id = (int) (System.currentTimeMillis() % 10000);
                    Intent intent = new Intent(context, PinkMainActivity.class);
                    intent.putExtra("ratio", batteryLevel);
                    intent.putExtra("action", "tts");
                    intent.putExtra("sType", type);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("NOTIFICATION_ID", id);
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    NotificationChannel notificationChannel = new NotificationChannel("channel-battery-low", context.getResources().getString(R.string.cont_44), NotificationManager.IMPORTANCE_HIGH);
                    NotificationBuilder notificationBuilder = new NotificationBuilder(context, "channel-battery-low");
                    notificationBuilder.setContentText(context.getResources().getString(R.string.content_txt_25));
                    notificationBuilder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
                    notificationBuilder.priority = Notification.PRIORITY_HIGH;
                    notificationBuilder.category = Notification.CATEGORY_REMINDER;
                    notificationBuilder.notification.icon = R.drawable.push_icon;
                    notificationBuilder.contentIntent = pendingIntent;
                    Notification notification = notificationBuilder.build();

                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
                    notificationManager.createNotificationChannel(notificationChannel);
                    notificationManager.notify(id, notification);
                }
            } else {
                // API 29 to 32 post the notification at once; API 28 and older start the activity
                // directly.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    int id = (int) (System.currentTimeMillis() % 10000);
                    Intent intent = new Intent(context, PinkMainActivity.class);
                    intent.putExtra("ratio", batteryLevel);
                    intent.putExtra("action", "tts");
                    intent.putExtra("sType", type);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("NOTIFICATION_ID", id);

                    // The flag choice is written inline here: FLAG_IMMUTABLE is added from API 31
                    // on.
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE :
                                    PendingIntent.FLAG_UPDATE_CURRENT
                    );
                    NotificationChannel notificationChannel = new NotificationChannel("channel-battery-low", context.getResources().getString(R.string.cont_44), NotificationManager.IMPORTANCE_HIGH);
                    NotificationBuilder notificationBuilder = new NotificationBuilder(context, "channel-battery-low");
                    notificationBuilder.setContentText(context.getResources().getString(R.string.content_txt_25));
                    notificationBuilder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
                    notificationBuilder.priority = Notification.PRIORITY_HIGH;
                    notificationBuilder.category = Notification.CATEGORY_REMINDER;
                    notificationBuilder.notification.icon = R.drawable.push_icon;
                    notificationBuilder.setContentIntent(pendingIntent);
                    Notification notification = notificationBuilder.build();
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
                    notificationManager.createNotificationChannel(notificationChannel);
                    notificationManager.notify(id, notification);
                } else {
                    Intent intent = new Intent(context, PinkMainActivity.class);
                    intent.putExtra("ratio", batteryLevel);
                    intent.putExtra("action", "tts");
                    intent.putExtra("sType", type);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
            // The step's key is handed the level after the notice, as nTCust is above.
            new PrefWriteTask(context, switch (batteryLevel) { case 30 -> "nTtsModeInt8"; case 25 -> "nTtsModeInt7";
                case 20 -> "nTtsModeInt4"; case 15 -> "nTtsModeInt3"; case 10 -> "nTtsModeInt2"; case 7 -> "nTtsModeInt1";
                // default covers only level 2, the one step left once the seven levels above are
                // excluded.
                case 5 -> "nTtsModeInt5"; default -> "nTtsModeInt6"; }).execute(new String[]{String.valueOf(batteryLevel)});
        }
    }

    /**
     * Recomputes silentMode from the quiet-hours window, then, outside that window, saves the
     * current volume of the chosen stream and sets it to nVolume, 9 by default. Alert methods call
     * it before playing, and restoreVolume undoes the change.
     */
    public final void applyVolumeSettings() {

        SharedPreferences prefs = getSharedPreferences("PNK_PREF", Activity.MODE_PRIVATE);
        if (prefs.getBoolean("nSilentMode", false)) {

            Calendar cal = Calendar.getInstance();
            // Minutes since midnight; 14:35 gives 875.
            int nCurrentTime = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
            String getStartTime = prefs.getString("nStartTime", "23:00"); // 23:00
            String getEndTime = prefs.getString("nEndTime", "08:00"); // 08:00

            // Stored times must hold a colon with numbers on both sides; the parsing runs outside
            // any try here, so a malformed value throws to the caller.
            String[] splitStart = getStartTime.split(":");
            String[] splitend = getEndTime.split(":");
            int nStartTime = Integer.parseInt(splitStart[0]) * 60 + Integer.parseInt(splitStart[1]);
            int nEndTime = Integer.parseInt(splitend[0]) * 60 + Integer.parseInt(splitend[1]);

            int getTstarthour = Integer.parseInt(splitStart[0]);
            int getTEndhour = Integer.parseInt(splitend[0]);

            // The quiet period may wrap past midnight
            byte inQuietHours = (byte) ((nStartTime > nEndTime && ((nStartTime <= nCurrentTime && nCurrentTime <= 1440) || (nCurrentTime <= nEndTime)))
                    || (nStartTime < nEndTime && (nStartTime <= nCurrentTime && nCurrentTime <= nEndTime)) ? 1 : 0);

            // With 23:00 to 08:00, start 1380 is after end 480: 02:30 (150) and 23:30 (1410) are
            // quiet, 12:00 (720) is not. With 09:00 to 17:00 the plain range applies. Equal start
            // and end match neither form, so that setting is never quiet.
            if (inQuietHours != 0) {
                silentMode = true;
            } else {
                silentMode = false;
            }
        } else {
            silentMode = false;
        }

        // Volume is only touched outside quiet hours; audioManager stays null until then, which
        // makes restoreVolume skip.
        if (!silentMode) {
            try {
                audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                SharedPreferences prefs2 = getSharedPreferences("PNK_PREF", Activity.MODE_PRIVATE);
                int streamType = AudioManager.STREAM_RING;
                int prefVolume = prefs2.getInt("nVolume", 9);
                // isRingTone picks the ring stream, otherwise the music stream, and the volume of
                // that same stream before the change goes into savedVolume.
                if (!prefs2.getBoolean("isRingTone", false)) {
                    streamType = AudioManager.STREAM_MUSIC;
                    savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                } else {
                    streamType = AudioManager.STREAM_RING;
                    savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);

                }
                // FLAG_PLAY_SOUND plays the system feedback tone for the new volume.
                audioManager.setStreamVolume(streamType, prefVolume, AudioManager.FLAG_PLAY_SOUND);
            } catch (Exception ignored) {
            }

        }
    }

    /**
     * Rebuilds remoteViews through updateRemoteViews and shows them as the service's ongoing
     * notice with the icon getBatteryIcon picks for batteryPercent. API 33 and later go through
     * ForegroundHelper with a stop button and progress while an alert is recorded; API 26 to 32
     * call startForeground with id 2020 on channel_bar; older versions only post notification 1007
     * when showProgressBar is true. Every failure is swallowed, leaving the previous notice in
     * place.
     */
    public final void startForegroundNotice(Context context, int batteryPercent, boolean showProgressBar) {
        try {

            SharedPreferences prefs = context.getSharedPreferences("PNK_PREF", MODE_PRIVATE);
            // Kept in the field because the pre-26 branch posts through it.
            notificationManager = (NotificationManager) context.
                    getSystemService(NOTIFICATION_SERVICE);

            boolean isAlertInProgress = prefs.getBoolean("nIsAlarm", false);
            // Must come first: the stop button and the content view below both use the remoteViews
            // it builds.
            updateRemoteViews(context, prefs);
            // Tapping the notice opens the main screen; request code 0 is shared by every call, so
            // FLAG_UPDATE_CURRENT keeps a single PendingIntent for it.
            Intent intent = new Intent(context, PinkMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent contentIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            else
                contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // The special-use type is chosen from API 30 but only the API 33 branch passes it; the
            // other branches call startForeground without a type.
            int foregroundServiceType = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                foregroundServiceType = ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // The stop button is wired when nIsAlarm is set or the saved action is one of the
                // alert actions; either alone is enough here, while the progress branch below
                // needs both.
                if (isAlertInProgress || prefs.getString("action", "").equals("fulled") ||
                        prefs.getString("action", "").equals("TRICKLE_FULL") ||
                        prefs.getString("action", "").equals("TRICKLE_FULL_FROM_RECEIVER") ||
                        prefs.getString("action", "").equals("Battery_Protect") ||
                        prefs.getString("action", "").equals("poweroff") ||
                        prefs.getString("action", "").equals("CautionTemperature") ||
                        prefs.getString("action", "").equals("dangerAlert") ||
                        prefs.getString("action", "").equals("tts")
                ) {
                    Intent stopIntent = new Intent(context, PinkMainActivity.class);
                    stopIntent.setAction("ddolcatmaster.smartPowermanagement.STOP_MUSIC");
                    stopIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // Request code 9999 keeps this PendingIntent apart from the content intent's
                    // code 0, so neither overwrites the other.
                    PendingIntent stopPendingIntent = PendingIntent.getActivity(
                            context, 9999, stopIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                    remoteViews.setOnClickPendingIntent(R.id.stop_button, stopPendingIntent);
                }

                String CHANNEL_ID = "smt_ch_bar";
                // smt_ch_bar is created with low importance, so updates to the ongoing notice make
                // no sound, and public lockscreen visibility shows its content on the lock screen.
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, context.getResources().getString(R.string.content_txt_43), NotificationManager.IMPORTANCE_LOW);

                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                manager.createNotificationChannel(channel);

                // With an alert in progress and an alert action saved, the notice carries
                // notifyProgress out of notifyMax; otherwise it is built the same way without
                // progress.
                if (isAlertInProgress && (prefs.getString("action", "").equals("fulled") ||
                        prefs.getString("action", "").equals("TRICKLE_FULL") ||
                        prefs.getString("action", "").equals("TRICKLE_FULL_FROM_RECEIVER") ||
                        prefs.getString("action", "").equals("Battery_Protect") ||
                        prefs.getString("action", "").equals("poweroff") ||
                        prefs.getString("action", "").equals("CautionTemperature") ||
                        prefs.getString("action", "").equals("dangerAlert") ||
                        prefs.getString("action", "").equals("tts"))
                ) {

                    NotificationBuilder notificationBuilder = new NotificationBuilder(this, CHANNEL_ID);
                    notificationBuilder.setFlag(Notification.FLAG_AUTO_CANCEL, false);
                    notificationBuilder.showWhen = false;
                    notificationBuilder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
                    notificationBuilder.notification.icon = getBatteryIcon(batteryPercent);
                    notificationBuilder.contentIntent = contentIntent;
                    notificationBuilder.contentView = remoteViews;
                    notificationBuilder.visibility = Notification.VISIBILITY_PUBLIC;
                    notificationBuilder.progressMax = notifyMax;
                    notificationBuilder.progress = notifyProgress;
                    notificationBuilder.progressIndeterminate = false;
                    notificationBuilder.setStyle(new CustomViewStyle());
                    Notification notification = notificationBuilder.build();
                    // FLAG_ONGOING_EVENT is set again on the built notification whatever the
                    // builder did with it, so the notice cannot be swiped away.
                    notification.flags |= Notification.FLAG_ONGOING_EVENT;
                    ForegroundHelper.startForeground(this, notification, foregroundServiceType);
                } else {
                    NotificationBuilder notificationBuilder = new NotificationBuilder(this, CHANNEL_ID);
                    notificationBuilder.setFlag(Notification.FLAG_AUTO_CANCEL, false);
                    notificationBuilder.showWhen = false;
                    notificationBuilder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
                    notificationBuilder.notification.icon = getBatteryIcon(batteryPercent);
                    notificationBuilder.contentIntent = contentIntent;
                    notificationBuilder.contentView = remoteViews;
                    notificationBuilder.visibility = Notification.VISIBILITY_PUBLIC;
                    notificationBuilder.setStyle(new CustomViewStyle());
                    Notification notification = notificationBuilder.build();
                    notification.flags |= Notification.FLAG_ONGOING_EVENT;
                    ForegroundHelper.startForeground(this, notification, foregroundServiceType);
                }

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Build.VERSION_CODES.S 버전에 대한 처리

                NotificationChannel channel = new NotificationChannel("channel_bar", context.getResources().getString(R.string.content_txt_43), NotificationManager.IMPORTANCE_LOW);
                // API 31 and 32 use channel_bar with a description and pass it to
                // NotificationChannels.hideBadge before creating it.
                channel.setDescription(context.getResources().getString(R.string.cont_44));
                NotificationChannels.hideBadge(channel);

                NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                manager.createNotificationChannel(channel);

                String CHANNEL_ID = "channel_bar";
                NotificationBuilder notificationBuilder = new NotificationBuilder(this, CHANNEL_ID);
                notificationBuilder.setFlag(Notification.FLAG_AUTO_CANCEL, false);
                notificationBuilder.notification.icon = getBatteryIcon(batteryPercent);
                notificationBuilder.contentIntent = contentIntent;
                notificationBuilder.contentView = remoteViews;
                notificationBuilder.setStyle(new CustomViewStyle());
                Notification notification = notificationBuilder.build();
                // FLAG_NO_CLEAR keeps the notice when the user clears all notifications.
                notification.flags |= Notification.FLAG_NO_CLEAR;
                // 2020 is the foreground id for API 26 to 32; onDestroy's cancel of 1007 does not
                // touch it.
                startForeground(2020, notification);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // API 26 to 30 create channel_bar without a description and put the layout on the
                // inner notification object directly.
                NotificationChannel channel = new NotificationChannel("channel_bar", context.getResources().getString(R.string.content_txt_43), NotificationManager.IMPORTANCE_LOW);
                NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                manager.createNotificationChannel(channel);
                String CHANNEL_ID = "channel_bar";
                NotificationBuilder notificationBuilder = new NotificationBuilder(this, CHANNEL_ID);
                notificationBuilder.setFlag(Notification.FLAG_AUTO_CANCEL, false);
                notificationBuilder.showWhen = false;
                notificationBuilder.notification.icon = getBatteryIcon(batteryPercent);
                notificationBuilder.contentIntent = contentIntent;
                notificationBuilder.notification.contentView = remoteViews;
                Notification notification = notificationBuilder.build();
                notification.flags |= Notification.FLAG_NO_CLEAR;
                startForeground(2020, notification);
            } else {
                // Below API 26 no foreground call is made; notification 1007 is posted only when
                // showProgressBar is true, and onDestroy cancels it.
                if (showProgressBar) {
                    Notification noti = new Notification.Builder(context).
                            setAutoCancel(false).
                            setWhen(System.currentTimeMillis()).
                            setSmallIcon(getBatteryIcon(batteryPercent)).
                            setContentIntent(contentIntent).
                            setContent(remoteViews).
                            build();
                    noti.flags = noti.flags | Notification.FLAG_NO_CLEAR;
                    notificationManager.
                            notify(1007, noti);
                }

            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Raises the battery health alert for overheat, over-voltage or cold. The message always goes
     * to MultiModeTask; then API 33 and later, outside quiet hours, save the alert, rebuild the
     * notice, play a siren and post a notification, while API 29 to 32 post a notification after
     * three seconds and API 28 and older open the main screen. Other health values leave code and
     * message empty. Failures are swallowed.
     */
    public final void showDangerAlert(Context context, int healthStatus) {
        try {
            String healthCode = "";
            String healthMessage = "";
            if (healthStatus == BatteryManager.BATTERY_HEALTH_OVERHEAT) {
                healthCode = "OH";
                healthMessage = context.getResources().getString(R.string.content_txt_64);
            } else if (healthStatus == BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE) {
                healthCode = "OV";
                healthMessage = context.getResources().getString(R.string.content_txt_65);
            } else if (healthStatus == BatteryManager.BATTERY_HEALTH_COLD) {
                healthCode = "CO";
                healthMessage = context.getResources().getString(R.string.content_txt_66);
            }

            // MultiModeTask receives the message, the word CAUTION and the two-letter code on
            // every API level, quiet hours included.
            String[] params = {healthMessage, "CAUTION", healthCode};
            new MultiModeTask(context, "CAUTION")
                    .execute(params);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

                if (!silentMode) {
                    // silentMode here is what the last applyVolumeSettings call left; it is
                    // recomputed just below before the siren decision.
                    saveAlertState("dangerAlert", batteryRatio, "", healthMessage, false);

                    // batteryhs records which health state raised the alert and is written
                    // synchronously with commit.
                    SharedPreferences prefSave = getSharedPreferences("PNK_PREF", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefSave.edit();
                    editor.putInt("batteryhs", healthStatus);
                    editor.commit();

                    // Rebuilt after the state is saved so updateRemoteViews can read the
                    // dangerAlert action and the message.
                    startForegroundNotice(getApplicationContext(),
                            batteryRatio
                            , true);
                    applyVolumeSettings();
                    if (!silentMode) {
                        stopMediaPlayer();
                        // The siren plays once without looping, and PlaybackCompletionHandler is
                        // attached after the start.
                        mediaPlayer = MediaPlayer.create(this, R.raw.koreanpolicesiren);
                        mediaPlayer.setLooping(false);
                        mediaPlayer.start();

                        mediaPlayer.setOnCompletionListener(new PlaybackCompletionHandler(this, 2));

                    }
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (!silentMode) {
                    // The danger notification goes on its own channel and is skipped in quiet
                    // hours.
                    int id = (int) (System.currentTimeMillis() % 10000);
                    Intent intent = new Intent(context, PinkMainActivity.class);
                    intent.putExtra("action", "dangerAlert");
                    intent.putExtra("batteryhs", healthStatus);
                    intent.putExtra("NOTIFICATION_ID", id);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    NotificationChannel notificationChannel = new NotificationChannel("channel-danger-alert", context.getResources().getString(R.string.cont_44), NotificationManager.IMPORTANCE_HIGH);
                    NotificationBuilder notificationBuilder = new NotificationBuilder(context, "channel-danger-alert");
                    notificationBuilder.setContentText(context.getResources().getString(R.string.content_txt_67) + " | " + healthMessage);
                    notificationBuilder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
                    notificationBuilder.priority = Notification.PRIORITY_HIGH;
                    notificationBuilder.category = Notification.CATEGORY_REMINDER;
                    notificationBuilder.notification.icon = R.drawable.push_icon;
                    notificationBuilder.contentIntent = pendingIntent;
                    Notification notification = notificationBuilder.build();

                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
                    notificationManager.createNotificationChannel(notificationChannel);
                    notificationManager.notify(id, notification);
                }
            } else {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    // API 29 to 32 post through a Timer after 3000 ms, with 0 as the task's last
                    // argument.
                    int id = (int) (System.currentTimeMillis() % 10000);
                    Intent intent = new Intent(context, PinkMainActivity.class);
                    intent.putExtra("action", "dangerAlert");
                    intent.putExtra("batteryhs", healthStatus);
                    intent.putExtra("NOTIFICATION_ID", id);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    PendingIntent pendingIntent;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                        pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    else
                        pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    NotificationChannel notificationChannel = new NotificationChannel("channel-danger-alert", context.getResources().getString(R.string.cont_44), NotificationManager.IMPORTANCE_HIGH);
                    NotificationBuilder notificationBuilder = new NotificationBuilder(context, "channel-danger-alert");
                    notificationBuilder.setContentText(context.getResources().getString(R.string.content_txt_67) + " | " + healthMessage);
                    notificationBuilder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
                    notificationBuilder.priority = Notification.PRIORITY_HIGH;
                    notificationBuilder.category = Notification.CATEGORY_REMINDER;
                    notificationBuilder.notification.icon = R.drawable.push_icon;
                    notificationBuilder.setContentIntent(pendingIntent);
                    Notification notification = notificationBuilder.build();
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
                    if (notificationManager != null) notificationManager.createNotificationChannel(notificationChannel);
                    Timer timerSchedule = new Timer();
                    NotificationTask taskNotification = new NotificationTask(notificationManager, id, notification, 0);
                    timerSchedule.schedule(taskNotification, 3000);
                } else {
                    // API 28 and older start the activity with NEW_TASK alone, without the
                    // clear-top flags used elsewhere.
                    Intent intent = new Intent(context, PinkMainActivity.class);
                    intent.putExtra("action", "dangerAlert");
                    intent.putExtra("batteryhs", healthStatus);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

            }

        } catch (Exception ignored) {
        }
    }


    /**
     * Raises the full-charge alarm unless isc is set, in which case it does nothing. On API 33 and
     * later it saves the fulled state, plays the alarm through handleNotificationAction and then
     * posts the notification; older versions only post a notification or open the screen. Failures
     * are swallowed.
     */
    public final void showFullChargeNotice(Context context) {
        try {
            SharedPreferences prefs = context.getSharedPreferences("PNK_PREF", Activity.MODE_PRIVATE);

            if (prefs.getBoolean("isc", false)) {
                // 차징 인터럽트
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    String status = "fulled";

                    // The saved ratio is batteryRatio from the last handleBatteryIntent call.
                    saveAlertState(status, batteryRatio, "", "", false);

                    Intent alertIntent = new Intent(context, PinkMainActivity.class);
                    alertIntent.putExtra("ratio", batteryRatio);
                    alertIntent.putExtra("action", status);
                    alertIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    alertIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // handleNotificationAction cancels all of the app's notifications on API 29
                    // and later, so it runs before the full-charge notification below is posted,
                    // which would otherwise be removed with the rest.
                    handleNotificationAction(context, alertIntent);
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (!silentMode) {
                        int id = (int) (System.currentTimeMillis() % 10000);
                        Intent intent = new Intent(context, PinkMainActivity.class);
                        intent.putExtra("ratio", batteryRatio);
                        intent.putExtra("action", "fulled");
                        intent.putExtra("NOTIFICATION_ID", id);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        NotificationChannel notificationChannel = new NotificationChannel("channel-complete", context.getResources().getString(R.string.cont_44), NotificationManager.IMPORTANCE_HIGH);
                        NotificationBuilder notificationBuilder = new NotificationBuilder(context, "channel-complete");
                        notificationBuilder.setContentText(context.getResources().getString(R.string.info_contents_txt_5));
                        notificationBuilder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
                        notificationBuilder.priority = Notification.PRIORITY_HIGH;
                        notificationBuilder.category = Notification.CATEGORY_REMINDER;
                        notificationBuilder.notification.icon = R.drawable.push_icon;
                        notificationBuilder.contentIntent = pendingIntent;
                        Notification notification = notificationBuilder.build();

                        NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
                        notificationManager.createNotificationChannel(notificationChannel);
                        notificationManager.notify(id, notification);
                    }
                } else {
                    // API 29 to 32 post at once and API 28 and older open the screen; neither path
                    // saves the alert state or plays the alarm here.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                        int id = (int) (System.currentTimeMillis() % 10000);
                        Intent intent = new Intent(context, PinkMainActivity.class);
                        intent.putExtra("ratio", batteryRatio);
                        intent.putExtra("action", "fulled");
                        intent.putExtra("NOTIFICATION_ID", id);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        PendingIntent pendingIntent;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                            pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        else
                            pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        NotificationChannel notificationChannel = new NotificationChannel("channel-complete", context.getResources().getString(R.string.cont_44), NotificationManager.IMPORTANCE_HIGH);
                        NotificationBuilder notificationBuilder = new NotificationBuilder(context, "channel-complete");
                        notificationBuilder.setContentText(context.getResources().getString(R.string.info_contents_txt_5));
                        notificationBuilder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
                        notificationBuilder.priority = Notification.PRIORITY_HIGH;
                        notificationBuilder.category = Notification.CATEGORY_REMINDER;
                        notificationBuilder.notification.icon = R.drawable.push_icon;
                        notificationBuilder.setContentIntent(pendingIntent);
                        Notification notification = notificationBuilder.build();
                        NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
                        notificationManager.createNotificationChannel(notificationChannel);
                        notificationManager.notify(id, notification);

                    } else {
                        Intent intent = new Intent(context, PinkMainActivity.class);
                        intent.putExtra("ratio", batteryRatio);
                        intent.putExtra("action", "fulled");
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            }
        } catch (Exception ignored) {
        }

    }

    /**
     * Handles an intent for a tapped or raised alert. It clears the app's notifications on API 29
     * and later, and for the fulled, Battery_Protect and TRICKLE_FULL actions sets the alert
     * volume and starts sound, vibration or both according to nAlertMode. Any RuntimeException
     * stops all alerts through stopAlerts; other exceptions are ignored.
     */
    public final void handleNotificationAction(Context context, Intent intent) {
        prefs = getSharedPreferences("PNK_PREF", Activity.MODE_PRIVATE);
        try {
            if (Build.VERSION.SDK_INT >
                    Build.VERSION_CODES.P) {
                NotificationManager
                        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                // NOTIFICATION_ID defaults to 0 when absent; cancelAll right after removes the
                // remaining notifications as well.
                int notificationId = intent.getIntExtra("NOTIFICATION_ID", 0);
                notificationManager.cancel(notificationId);

                notificationManager.cancelAll();
            }
            String action = intent.getStringExtra("action");

            // A null action or any other action skips the alarm entirely.
            if (action != null && (action.equals("fulled") || action.equals("Battery_Protect") || action.equals("TRICKLE_FULL"))) {
                // Alarm
                applyVolumeSettings();
                // nAlertMode: 0 plays sound only, 1 vibrates only, any other value plays sound and
                // then vibrates.
                int alertMode = prefs.getInt("nAlertMode", 0);
                if (alertMode == 0) {
                    //사운드
                    playAlarmSound(context);
                } else {
                    // Patterns are passed with repeat index 0, so the vibrator loops them from the
                    // start until cancelled, as stopAlerts does.
                    long[] longVibrate = AppUtils.LONG_VIBRATION;
                    long[] shortVibrate = AppUtils.SHORT_VIBRATION;
                    //바이브
                    try {
                        if (alertMode == 1) {
                            if (silentMode) {
                                return;
                            }
                            // nVibrateVal picks the pattern: 0 long, 1 short, 2 the AppUtils
                            // pattern, 3 a single 7000 ms pulse without repeat, 4 the custom
                            // pattern; other values vibrate nothing.
                            int vibrateFlag = prefs.getInt("nVibrateVal", 0);
                            switch (vibrateFlag) {
                                case 0:
                                    vibrator.vibrate(longVibrate, 0);
                                    break;
                                case 1:
                                    vibrator.vibrate(shortVibrate, 0);
                                    break;
                                case 2:
                                    vibrator.vibrate(AppUtils.getPatternVibration(), 0);
                                    break;
                                case 3:
                                    vibrator.vibrate(7 * 1000);
                                    break;
                                case 4:
                                    long[] customVibrate = AppUtils.getCustomVibration();
                                    vibrator.vibrate(customVibrate, 0);
                            }
                        } else {
                            // Sound starts first; in quiet hours playAlarmSound returns without
                            // sound and the vibration is skipped as well.
                            playAlarmSound(context);
                            if (silentMode) {
                                return;
                            }
                            int vibrateFlag = prefs.getInt("nVibrateVal", 0);
                            switch (vibrateFlag) {
                                case 0:
                                    vibrator.vibrate(longVibrate, 0);
                                    break;
                                case 1:
                                    vibrator.vibrate(shortVibrate, 0);
                                    break;
                                case 2:
                                    vibrator.vibrate(AppUtils.getPatternVibration(), 0);
                                    break;
                                case 3:
                                    vibrator.vibrate(7 * 1000);
                                    break;
                                case 4:
                                    long[] customVibrate = AppUtils.getCustomVibration();
                                    vibrator.vibrate(customVibrate, 0);
                                    break;
                            }
                        }
                    } catch (RuntimeException e) {
                        // A runtime failure while vibrating stops every alert output, restoring
                        // the volume that applyVolumeSettings changed.
                        stopAlerts();
                    } catch (Exception ignored) {
                    }
                }
            }
        } catch (RuntimeException e) {
            stopAlerts();
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds remoteViews for startForegroundNotice from the battery fields and PNK_PREF. On API 33
     * and later, while nIsAlarm is set with an alert action, it builds the alert layout; otherwise
     * bsd (default 1) picks a text layout below 1 or a gauge layout at exactly 1. For bsd of 2 or
     * more outside an alert nothing is built.
     */
    public final void updateRemoteViews(Context context, SharedPreferences prefs) {

        boolean isAlertInProgress = prefs.getBoolean("nIsAlarm", false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && isAlertInProgress && (prefs.getString("action", "").equals("fulled") ||
                prefs.getString("action", "").equals("TRICKLE_FULL") ||
                prefs.getString("action", "").equals("TRICKLE_FULL_FROM_RECEIVER") ||
                prefs.getString("action", "").equals("Battery_Protect") ||
                prefs.getString("action", "").equals("poweroff") ||
                prefs.getString("action", "").equals("CautionTemperature") ||
                prefs.getString("action", "").equals("dangerAlert") ||
                prefs.getString("action", "").equals("tts"))
        ) {

            remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_pink_playing);

            // Tenths to whole degrees by integer division: 318 becomes 31.
            int temperature = this.temperature / 10;

            BatteryManager bm = (BatteryManager) getSystemService(BATTERY_SERVICE);

            // BATTERY_PROPERTY_CURRENT_NOW is reported in microamperes; dividing by 1000 gives
            // milliamperes, so -1250000 becomes -1250.0.
            double currentNow = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);

            double dCurrentNow = currentNow / 1000;

            // Exactly 0 or ±1.0 mA is shown as --mA; other values get one decimal. String.format
            // uses the default locale, so the decimal separator follows it.
            String strAmpere = dCurrentNow == 1.0 || dCurrentNow == -1.0 || dCurrentNow == 0 ? "--mA" : String.format("%.1f", dCurrentNow) + "mA";

            String strPercent = String.valueOf(batteryLevel) + "%";
            String strTemperature = String.valueOf(Math.round(temperature)) + "℃";
            // Voltage rounded to one decimal: 4.215 gives Math.round(42.15) = 42, shown as 4.2V.
            String strVoltage = String.valueOf(Math.round(voltage * 10.0) / 10.0) + "V";
            // The line joins raw level, whole degrees, voltage and current, for example 85% | 31℃
            // | 4.2V | 1250.0mA.
            remoteViews.setTextViewText(R.id.batterylevel, strPercent + " | " + strTemperature + " | " + strVoltage + " | " + strAmpere);

            // The message line shows TemperatureMsg (CAUTION when unset) for temperature and
            // danger alerts, a fixed string for poweroff, another for tts, and the full-charge
            // string for every other alert action.
            if (prefs.getString("action", "").equals("CautionTemperature") ||
                    prefs.getString("action", "").equals("dangerAlert")) {
                remoteViews.setTextViewText(R.id.message_txt, prefs.getString("TemperatureMsg", "CAUTION"));
            } else if (prefs.getString("action", "").equals("poweroff")) {
                remoteViews.setTextViewText(R.id.message_txt, getResources().getString(R.string.cont_29));
            } else {
                if (prefs.getString("action", "").equals("tts")) {
                    remoteViews.setTextViewText(R.id.message_txt, getResources().getString(R.string.content_txt_25));
                } else {
                    remoteViews.setTextViewText(R.id.message_txt, getResources().getString(R.string.info_contents_txt_5));
                }
            }
        } else {
            double fahrenheit;
            int bsd = prefs.getInt("bsd", 1);
            // bsd below 1 selects the text layout, a different resource on API 31 and later.
            if (bsd < 1) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    remoteViews = new RemoteViews(context.getPackageName(), R.layout.noti_battery);
                } else {
                    remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_for_battery);
                }

                remoteViews.setTextViewText(R.id.textView1, context.getString(R.string.content_txt_45));
                remoteViews.setTextViewText(R.id.textView2, context.getString(R.string.content_txt_1));
                remoteViews.setTextViewText(R.id.textView3, context.getString(R.string.content_txt_2));
                int temperature = this.temperature / 10;
                // Fahrenheit from the whole-degree value: 31 gives 31 * 1.8 + 32 = 87.8, and below
                // API 31 the text reads 31℃  87.8℉.
                fahrenheit = temperature * 1.8 + 32.0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    remoteViews.setTextViewText(R.id.topAreatemTxt, String.valueOf(temperature) + "℃");
                } else {
                    remoteViews.setTextViewText(R.id.topAreatemTxt,  String.valueOf(temperature) + "℃  " + String.valueOf(Math.round(fahrenheit * 10.0) / 10.0) + "℉");
                }

                // Below API 31 the level text is coloured: 70 and above green, 21 to 69 yellow,
                // under 20 red.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    if (batteryLevel >= 70) {
                        remoteViews.setTextColor(R.id.batterylevel, getResources().getColor(R.color.battery_gauge_color_green));
                    }

                    if (batteryLevel > 20 && batteryLevel < 70) {
                        remoteViews.setTextColor(R.id.batterylevel, getResources().getColor(R.color.battery_gauge_color_yellow));
                    }

                    if (batteryLevel < 20) {
                        remoteViews.setTextColor(R.id.batterylevel, getResources().getColor(R.color.battery_gauge_color_red));
                    }
                }

                remoteViews.setTextViewText(R.id.batterylevel, String.valueOf(batteryLevel) + "%");
                remoteViews.setTextViewText(R.id.txt_volt, String.valueOf(Math.round(voltage * 10.0) / 10.0) + "V");
            } else if (bsd < 2) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    remoteViews = new RemoteViews(context.getPackageName(), R.layout.view_notification_2);
                } else {
                    remoteViews = new RemoteViews(context.getPackageName(), R.layout.view_notification);

                    if (prefs.getBoolean("bcc", false)) {
                        remoteViews.setInt(R.id.battery_widget_layout, "setBackgroundResource", R.drawable.color_xml_15);
                        remoteViews.setInt(R.id.battery_img_view, "setBackgroundResource", R.drawable.battery_line_dark_small_widet);
                    } else {
                        remoteViews.setInt(R.id.battery_widget_layout, "setBackgroundResource", R.drawable.color_xml_1);
                        remoteViews.setInt(R.id.battery_img_view, "setBackgroundResource", R.drawable.battery_line_white_small_widet_xml);
                    }
                }


                remoteViews.setTextViewText(R.id.widget_ratioTxt, String.valueOf(batteryRatio) + "%");
                // AC, USB and dock sources show the plug icons; otherwise they are hidden unless
                // the source is wireless or the status is charging. plugType 0 while discharging
                // hides them, plugType 0 while charging shows them.
                if (plugType == BatteryManager.BATTERY_PLUGGED_AC || plugType == BatteryManager.BATTERY_PLUGGED_USB || plugType == BatteryManager.BATTERY_PLUGGED_DOCK) {
                    remoteViews.setViewVisibility(R.id.pluginImage, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.pluginImage2, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.pluginImage3, View.VISIBLE);

                } else if (plugType != BatteryManager.BATTERY_PLUGGED_WIRELESS && chargeStatus != BatteryManager.BATTERY_STATUS_CHARGING) {
                    remoteViews.setViewVisibility(R.id.pluginImage, View.INVISIBLE);
                    remoteViews.setViewVisibility(R.id.pluginImage2, View.INVISIBLE);
                    remoteViews.setViewVisibility(R.id.pluginImage3, View.INVISIBLE);

                } else {
                    remoteViews.setViewVisibility(R.id.pluginImage, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.pluginImage2, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.pluginImage3, View.VISIBLE);

                }

                // The bars follow batteryRatio, not the raw level.
                drawGaugeBars(remoteViews, batteryRatio);
            }

        }
    }

    /**
     * Sets bars 1 to 10 to the white gauge. drawGaugeBars then blanks the bars above the level.
     */
    public static void setWhiteBars10(RemoteViews remoteViews) {
        remoteViews.setImageViewResource(R.id.widet_bar10, R.drawable.battery_line_garo_gauge_white_xml);
        remoteViews.setImageViewResource(R.id.widet_bar9, R.drawable.battery_line_garo_gauge_white_xml);
        remoteViews.setImageViewResource(R.id.widet_bar8, R.drawable.battery_line_garo_gauge_white_xml);
        remoteViews.setImageViewResource(R.id.widet_bar7, R.drawable.battery_line_garo_gauge_white_xml);
        remoteViews.setImageViewResource(R.id.widet_bar6, R.drawable.battery_line_garo_gauge_white_xml);
        remoteViews.setImageViewResource(R.id.widet_bar5, R.drawable.battery_line_garo_gauge_white_xml);
        remoteViews.setImageViewResource(R.id.widet_bar4, R.drawable.battery_line_garo_gauge_white_xml);
        remoteViews.setImageViewResource(R.id.widet_bar3, R.drawable.battery_line_garo_gauge_white_xml);
        remoteViews.setImageViewResource(R.id.widet_bar2, R.drawable.battery_line_garo_gauge_white_xml);
        remoteViews.setImageViewResource(R.id.widet_bar1, R.drawable.battery_line_garo_gauge_white_xml);
    }

    /**
     * Sets all ten bars to the pink gauge drawable.
     */
    public static void setPinkBars10(RemoteViews remoteViews) {
        remoteViews.setImageViewResource(R.id.widet_bar10, R.drawable.battery_widget_pink_xml);
        remoteViews.setImageViewResource(R.id.widet_bar9, R.drawable.battery_widget_pink_xml);
        remoteViews.setImageViewResource(R.id.widet_bar8, R.drawable.battery_widget_pink_xml);
        remoteViews.setImageViewResource(R.id.widet_bar7, R.drawable.battery_widget_pink_xml);
        remoteViews.setImageViewResource(R.id.widet_bar6, R.drawable.battery_widget_pink_xml);
        remoteViews.setImageViewResource(R.id.widet_bar5, R.drawable.battery_widget_pink_xml);
        remoteViews.setImageViewResource(R.id.widet_bar4, R.drawable.battery_widget_pink_xml);
        remoteViews.setImageViewResource(R.id.widet_bar3, R.drawable.battery_widget_pink_xml);
        remoteViews.setImageViewResource(R.id.widet_bar2, R.drawable.battery_widget_pink_xml);
        remoteViews.setImageViewResource(R.id.widet_bar1, R.drawable.battery_widget_pink_xml);
    }

    /**
     * Whites bars 1 to 7 and leaves bars 8 to 10 as they were.
     */
    public static void setWhiteBars7(RemoteViews remoteViews) {
        remoteViews.setImageViewResource(R.id.widet_bar7, R.drawable.battery_line_garo_gauge_white_xml);
        remoteViews.setImageViewResource(R.id.widet_bar6, R.drawable.battery_line_garo_gauge_white_xml);
        remoteViews.setImageViewResource(R.id.widet_bar5, R.drawable.battery_line_garo_gauge_white_xml);
        remoteViews.setImageViewResource(R.id.widet_bar4, R.drawable.battery_line_garo_gauge_white_xml);
        remoteViews.setImageViewResource(R.id.widet_bar3, R.drawable.battery_line_garo_gauge_white_xml);
        remoteViews.setImageViewResource(R.id.widet_bar2, R.drawable.battery_line_garo_gauge_white_xml);
        remoteViews.setImageViewResource(R.id.widet_bar1, R.drawable.battery_line_garo_gauge_white_xml);
    }


    /**
     * Sets bars 1 to 7 to pink and leaves bars 8 to 10 as they were.
     */
    public static void setPinkBars7(RemoteViews remoteViews) {
        remoteViews.setImageViewResource(R.id.widet_bar7, R.drawable.battery_widget_pink_xml);
        remoteViews.setImageViewResource(R.id.widet_bar6, R.drawable.battery_widget_pink_xml);
        remoteViews.setImageViewResource(R.id.widet_bar5, R.drawable.battery_widget_pink_xml);
        remoteViews.setImageViewResource(R.id.widet_bar4, R.drawable.battery_widget_pink_xml);
        remoteViews.setImageViewResource(R.id.widet_bar3, R.drawable.battery_widget_pink_xml);
        remoteViews.setImageViewResource(R.id.widet_bar2, R.drawable.battery_widget_pink_xml);
        remoteViews.setImageViewResource(R.id.widet_bar1, R.drawable.battery_widget_pink_xml);
    }

    /**
     * Whites bars 1 to 4 and leaves the rest as they were.
     */
    public static void setWhiteBars4(RemoteViews remoteViews) {
        remoteViews.setImageViewResource(R.id.widet_bar4, R.drawable.battery_line_garo_gauge_white_xml);
        remoteViews.setImageViewResource(R.id.widet_bar3, R.drawable.battery_line_garo_gauge_white_xml);
        remoteViews.setImageViewResource(R.id.widet_bar2, R.drawable.battery_line_garo_gauge_white_xml);
        remoteViews.setImageViewResource(R.id.widet_bar1, R.drawable.battery_line_garo_gauge_white_xml);
    }

    /**
     * Sets bars 1 to 4 to pink and leaves the rest as they were.
     */
    public static void setPinkBars4(RemoteViews remoteViews) {
        remoteViews.setImageViewResource(R.id.widet_bar4, R.drawable.battery_widget_pink_xml);
        remoteViews.setImageViewResource(R.id.widet_bar3, R.drawable.battery_widget_pink_xml);
        remoteViews.setImageViewResource(R.id.widet_bar2, R.drawable.battery_widget_pink_xml);
        remoteViews.setImageViewResource(R.id.widet_bar1, R.drawable.battery_widget_pink_xml);
    }


    /**
     * Returns the small-icon drawable for a percent from the set chosen by sBatteryStatus: 0, and
     * any value outside 0 to 3, use getNumberDrawable, while 1 to 3 each select their own set.
     * Within a set, 1 to 100 map to the drawable carrying that number, and anything else,
     * including 0, negatives and values above 100, to its _0 drawable. A NullPointerException
     * while reading falls back to getNumberDrawable.
     */
    public final int getBatteryIcon(int level) {
        try {
            SharedPreferences prefs = getSharedPreferences("PNK_PREF", Activity.MODE_PRIVATE);
            int batteryStatus = prefs.getInt("sBatteryStatus", 0);
            int drawableId;
            switch (batteryStatus) {
                case 0:
                    return getNumberDrawable(level);
                case 1:
                    // Set 1: level n maps to n_n, so 57 gives n_57.
                    switch (level) {
                        case 1:
                            drawableId = R.drawable.n_1;
                            break;
                        case 2:
                            drawableId = R.drawable.n_2;
                            break;
                        case 3:
                            drawableId = R.drawable.n_3;
                            break;
                        case 4:
                            drawableId = R.drawable.n_4;
                            break;
                        case 5:
                            drawableId = R.drawable.n_5;
                            break;
                        case 6:
                            drawableId = R.drawable.n_6;
                            break;
                        case 7:
                            drawableId = R.drawable.n_7;
                            break;
                        case 8:
                            drawableId = R.drawable.n_8;
                            break;
                        case 9:
                            drawableId = R.drawable.n_9;
                            break;
                        case 10:
                            drawableId = R.drawable.n_10;
                            break;
                        case 11:
                            drawableId = R.drawable.n_11;
                            break;
                        case 12:
                            drawableId = R.drawable.n_12;
                            break;
                        case 13:
                            drawableId = R.drawable.n_13;
                            break;
                        case 14:
                            drawableId = R.drawable.n_14;
                            break;
                        case 15:
                            drawableId = R.drawable.n_15;
                            break;
                        case 16:
                            drawableId = R.drawable.n_16;
                            break;
                        case 17:
                            drawableId = R.drawable.n_17;
                            break;
                        case 18:
                            drawableId = R.drawable.n_18;
                            break;
                        case 19:
                            drawableId = R.drawable.n_19;
                            break;
                        case 20:
                            drawableId = R.drawable.n_20;
                            break;
                        case 21:
                            drawableId = R.drawable.n_21;
                            break;
                        case 22:
                            drawableId = R.drawable.n_22;
                            break;
                        case 23:
                            drawableId = R.drawable.n_23;
                            break;
                        case 24:
                            drawableId = R.drawable.n_24;
                            break;
                        case 25:
                            drawableId = R.drawable.n_25;
                            break;
                        case 26:
                            drawableId = R.drawable.n_26;
                            break;
                        case 27:
                            drawableId = R.drawable.n_27;
                            break;
                        case 28:
                            drawableId = R.drawable.n_28;
                            break;
                        case 29:
                            drawableId = R.drawable.n_29;
                            break;
                        case 30:
                            drawableId = R.drawable.n_30;
                            break;
                        case 31:
                            drawableId = R.drawable.n_31;
                            break;
                        case 32:
                            drawableId = R.drawable.n_32;
                            break;
                        case 33:
                            drawableId = R.drawable.n_33;
                            break;
                        case 34:
                            drawableId = R.drawable.n_34;
                            break;
                        case 35:
                            drawableId = R.drawable.n_35;
                            break;
                        case 36:
                            drawableId = R.drawable.n_36;
                            break;
                        case 37:
                            drawableId = R.drawable.n_37;
                            break;
                        case 38:
                            drawableId = R.drawable.n_38;
                            break;
                        case 39:
                            drawableId = R.drawable.n_39;
                            break;
                        case 40:
                            drawableId = R.drawable.n_40;
                            break;
                        case 41:
                            drawableId = R.drawable.n_41;
                            break;
                        case 42:
                            drawableId = R.drawable.n_42;
                            break;
                        case 43:
                            drawableId = R.drawable.n_43;
                            break;
                        case 44:
                            drawableId = R.drawable.n_44;
                            break;
                        case 45:
                            drawableId = R.drawable.n_45;
                            break;
                        case 46:
                            drawableId = R.drawable.n_46;
                            break;
                        case 47:
                            drawableId = R.drawable.n_47;
                            break;
                        case 48:
                            drawableId = R.drawable.n_48;
                            break;
                        case 49:
                            drawableId = R.drawable.n_49;
                            break;
                        case 50:
                            drawableId = R.drawable.n_50;
                            break;
                        case 51:
                            drawableId = R.drawable.n_51;
                            break;
                        case 52:
                            drawableId = R.drawable.n_52;
                            break;
                        case 53:
                            drawableId = R.drawable.n_53;
                            break;
                        case 54:
                            drawableId = R.drawable.n_54;
                            break;
                        case 55:
                            drawableId = R.drawable.n_55;
                            break;
                        case 56:
                            drawableId = R.drawable.n_56;
                            break;
                        case 57:
                            drawableId = R.drawable.n_57;
                            break;
                        case 58:
                            drawableId = R.drawable.n_58;
                            break;
                        case 59:
                            drawableId = R.drawable.n_59;
                            break;
                        case 60:
                            drawableId = R.drawable.n_60;
                            break;
                        case 61:
                            drawableId = R.drawable.n_61;
                            break;
                        case 62:
                            drawableId = R.drawable.n_62;
                            break;
                        case 63:
                            drawableId = R.drawable.n_63;
                            break;
                        case 64:
                            drawableId = R.drawable.n_64;
                            break;
                        case 65:
                            drawableId = R.drawable.n_65;
                            break;
                        case 66:
                            drawableId = R.drawable.n_66;
                            break;
                        case 67:
                            drawableId = R.drawable.n_67;
                            break;
                        case 68:
                            drawableId = R.drawable.n_68;
                            break;
                        case 69:
                            drawableId = R.drawable.n_69;
                            break;
                        case 70:
                            drawableId = R.drawable.n_70;
                            break;
                        case 71:
                            drawableId = R.drawable.n_71;
                            break;
                        case 72:
                            drawableId = R.drawable.n_72;
                            break;
                        case 73:
                            drawableId = R.drawable.n_73;
                            break;
                        case 74:
                            drawableId = R.drawable.n_74;
                            break;
                        case 75:
                            drawableId = R.drawable.n_75;
                            break;
                        case 76:
                            drawableId = R.drawable.n_76;
                            break;
                        case 77:
                            drawableId = R.drawable.n_77;
                            break;
                        case 78:
                            drawableId = R.drawable.n_78;
                            break;
                        case 79:
                            drawableId = R.drawable.n_79;
                            break;
                        case 80:
                            drawableId = R.drawable.n_80;
                            break;
                        case 81:
                            drawableId = R.drawable.n_81;
                            break;
                        case 82:
                            drawableId = R.drawable.n_82;
                            break;
                        case 83:
                            drawableId = R.drawable.n_83;
                            break;
                        case 84:
                            drawableId = R.drawable.n_84;
                            break;
                        case 85:
                            drawableId = R.drawable.n_85;
                            break;
                        case 86:
                            drawableId = R.drawable.n_86;
                            break;
                        case 87:
                            drawableId = R.drawable.n_87;
                            break;
                        case 88:
                            drawableId = R.drawable.n_88;
                            break;
                        case 89:
                            drawableId = R.drawable.n_89;
                            break;
                        case 90:
                            drawableId = R.drawable.n_90;
                            break;
                        case 91:
                            drawableId = R.drawable.n_91;
                            break;
                        case 92:
                            drawableId = R.drawable.n_92;
                            break;
                        case 93:
                            drawableId = R.drawable.n_93;
                            break;
                        case 94:
                            drawableId = R.drawable.n_94;
                            break;
                        case 95:
                            drawableId = R.drawable.n_95;
                            break;
                        case 96:
                            drawableId = R.drawable.n_96;
                            break;
                        case 97:
                            drawableId = R.drawable.n_97;
                            break;
                        case 98:
                            drawableId = R.drawable.n_98;
                            break;
                        case 99:
                            drawableId = R.drawable.n_99;
                            break;
                        case 100:
                            drawableId = R.drawable.n_100;
                            break;
                        // 0, negatives and values above 100 all land on n_0.
                        default:
                            drawableId = R.drawable.n_0;
                            break;
                    }
                    return drawableId;
                case 2:
                    // Set 2: level n maps to c_n, with c_0 for values outside 1 to 100.
                    switch (level) {
                        case 1:
                            drawableId = R.drawable.c_1;
                            break;
                        case 2:
                            drawableId = R.drawable.c_2;
                            break;
                        case 3:
                            drawableId = R.drawable.c_3;
                            break;
                        case 4:
                            drawableId = R.drawable.c_4;
                            break;
                        case 5:
                            drawableId = R.drawable.c_5;
                            break;
                        case 6:
                            drawableId = R.drawable.c_6;
                            break;
                        case 7:
                            drawableId = R.drawable.c_7;
                            break;
                        case 8:
                            drawableId = R.drawable.c_8;
                            break;
                        case 9:
                            drawableId = R.drawable.c_9;
                            break;
                        case 10:
                            drawableId = R.drawable.c_10;
                            break;
                        case 11:
                            drawableId = R.drawable.c_11;
                            break;
                        case 12:
                            drawableId = R.drawable.c_12;
                            break;
                        case 13:
                            drawableId = R.drawable.c_13;
                            break;
                        case 14:
                            drawableId = R.drawable.c_14;
                            break;
                        case 15:
                            drawableId = R.drawable.c_15;
                            break;
                        case 16:
                            drawableId = R.drawable.c_16;
                            break;
                        case 17:
                            drawableId = R.drawable.c_17;
                            break;
                        case 18:
                            drawableId = R.drawable.c_18;
                            break;
                        case 19:
                            drawableId = R.drawable.c_19;
                            break;
                        case 20:
                            drawableId = R.drawable.c_20;
                            break;
                        case 21:
                            drawableId = R.drawable.c_21;
                            break;
                        case 22:
                            drawableId = R.drawable.c_22;
                            break;
                        case 23:
                            drawableId = R.drawable.c_23;
                            break;
                        case 24:
                            drawableId = R.drawable.c_24;
                            break;
                        case 25:
                            drawableId = R.drawable.c_25;
                            break;
                        case 26:
                            drawableId = R.drawable.c_26;
                            break;
                        case 27:
                            drawableId = R.drawable.c_27;
                            break;
                        case 28:
                            drawableId = R.drawable.c_28;
                            break;
                        case 29:
                            drawableId = R.drawable.c_29;
                            break;
                        case 30:
                            drawableId = R.drawable.c_30;
                            break;
                        case 31:
                            drawableId = R.drawable.c_31;
                            break;
                        case 32:
                            drawableId = R.drawable.c_32;
                            break;
                        case 33:
                            drawableId = R.drawable.c_33;
                            break;
                        case 34:
                            drawableId = R.drawable.c_34;
                            break;
                        case 35:
                            drawableId = R.drawable.c_35;
                            break;
                        case 36:
                            drawableId = R.drawable.c_36;
                            break;
                        case 37:
                            drawableId = R.drawable.c_37;
                            break;
                        case 38:
                            drawableId = R.drawable.c_38;
                            break;
                        case 39:
                            drawableId = R.drawable.c_39;
                            break;
                        case 40:
                            drawableId = R.drawable.c_40;
                            break;
                        case 41:
                            drawableId = R.drawable.c_41;
                            break;
                        case 42:
                            drawableId = R.drawable.c_42;
                            break;
                        case 43:
                            drawableId = R.drawable.c_43;
                            break;
                        case 44:
                            drawableId = R.drawable.c_44;
                            break;
                        case 45:
                            drawableId = R.drawable.c_45;
                            break;
                        case 46:
                            drawableId = R.drawable.c_46;
                            break;
                        case 47:
                            drawableId = R.drawable.c_47;
                            break;
                        case 48:
                            drawableId = R.drawable.c_48;
                            break;
                        case 49:
                            drawableId = R.drawable.c_49;
                            break;
                        case 50:
                            drawableId = R.drawable.c_50;
                            break;
                        case 51:
                            drawableId = R.drawable.c_51;
                            break;
                        case 52:
                            drawableId = R.drawable.c_52;
                            break;
                        case 53:
                            drawableId = R.drawable.c_53;
                            break;
                        case 54:
                            drawableId = R.drawable.c_54;
                            break;
                        case 55:
                            drawableId = R.drawable.c_55;
                            break;
                        case 56:
                            drawableId = R.drawable.c_56;
                            break;
                        case 57:
                            drawableId = R.drawable.c_57;
                            break;
                        case 58:
                            drawableId = R.drawable.c_58;
                            break;
                        case 59:
                            drawableId = R.drawable.c_59;
                            break;
                        case 60:
                            drawableId = R.drawable.c_60;
                            break;
                        case 61:
                            drawableId = R.drawable.c_61;
                            break;
                        case 62:
                            drawableId = R.drawable.c_62;
                            break;
                        case 63:
                            drawableId = R.drawable.c_63;
                            break;
                        case 64:
                            drawableId = R.drawable.c_64;
                            break;
                        case 65:
                            drawableId = R.drawable.c_65;
                            break;
                        case 66:
                            drawableId = R.drawable.c_66;
                            break;
                        case 67:
                            drawableId = R.drawable.c_67;
                            break;
                        case 68:
                            drawableId = R.drawable.c_68;
                            break;
                        case 69:
                            drawableId = R.drawable.c_69;
                            break;
                        case 70:
                            drawableId = R.drawable.c_70;
                            break;
                        case 71:
                            drawableId = R.drawable.c_71;
                            break;
                        case 72:
                            drawableId = R.drawable.c_72;
                            break;
                        case 73:
                            drawableId = R.drawable.c_73;
                            break;
                        case 74:
                            drawableId = R.drawable.c_74;
                            break;
                        case 75:
                            drawableId = R.drawable.c_75;
                            break;
                        case 76:
                            drawableId = R.drawable.c_76;
                            break;
                        case 77:
                            drawableId = R.drawable.c_77;
                            break;
                        case 78:
                            drawableId = R.drawable.c_78;
                            break;
                        case 79:
                            drawableId = R.drawable.c_79;
                            break;
                        case 80:
                            drawableId = R.drawable.c_80;
                            break;
                        case 81:
                            drawableId = R.drawable.c_81;
                            break;
                        case 82:
                            drawableId = R.drawable.c_82;
                            break;
                        case 83:
                            drawableId = R.drawable.c_83;
                            break;
                        case 84:
                            drawableId = R.drawable.c_84;
                            break;
                        case 85:
                            drawableId = R.drawable.c_85;
                            break;
                        case 86:
                            drawableId = R.drawable.c_86;
                            break;
                        case 87:
                            drawableId = R.drawable.c_87;
                            break;
                        case 88:
                            drawableId = R.drawable.c_88;
                            break;
                        case 89:
                            drawableId = R.drawable.c_89;
                            break;
                        case 90:
                            drawableId = R.drawable.c_90;
                            break;
                        case 91:
                            drawableId = R.drawable.c_91;
                            break;
                        case 92:
                            drawableId = R.drawable.c_92;
                            break;
                        case 93:
                            drawableId = R.drawable.c_93;
                            break;
                        case 94:
                            drawableId = R.drawable.c_94;
                            break;
                        case 95:
                            drawableId = R.drawable.c_95;
                            break;
                        case 96:
                            drawableId = R.drawable.c_96;
                            break;
                        case 97:
                            drawableId = R.drawable.c_97;
                            break;
                        case 98:
                            drawableId = R.drawable.c_98;
                            break;
                        case 99:
                            drawableId = R.drawable.c_99;
                            break;
                        case 100:
                            drawableId = R.drawable.c_100;
                            break;
                        default:
                            drawableId = R.drawable.c_0;
                            break;
                    }
                    return drawableId;
                case 3:
                    // Set 3: level n maps to w_n, with w_0 for values outside 1 to 100.
                    switch (level) {
                        case 1:
                            drawableId = R.drawable.w_1;
                            break;
                        case 2:
                            drawableId = R.drawable.w_2;
                            break;
                        case 3:
                            drawableId = R.drawable.w_3;
                            break;
                        case 4:
                            drawableId = R.drawable.w_4;
                            break;
                        case 5:
                            drawableId = R.drawable.w_5;
                            break;
                        case 6:
                            drawableId = R.drawable.w_6;
                            break;
                        case 7:
                            drawableId = R.drawable.w_7;
                            break;
                        case 8:
                            drawableId = R.drawable.w_8;
                            break;
                        case 9:
                            drawableId = R.drawable.w_9;
                            break;
                        case 10:
                            drawableId = R.drawable.w_10;
                            break;
                        case 11:
                            drawableId = R.drawable.w_11;
                            break;
                        case 12:
                            drawableId = R.drawable.w_12;
                            break;
                        case 13:
                            drawableId = R.drawable.w_13;
                            break;
                        case 14:
                            drawableId = R.drawable.w_14;
                            break;
                        case 15:
                            drawableId = R.drawable.w_15;
                            break;
                        case 16:
                            drawableId = R.drawable.w_16;
                            break;
                        case 17:
                            drawableId = R.drawable.w_17;
                            break;
                        case 18:
                            drawableId = R.drawable.w_18;
                            break;
                        case 19:
                            drawableId = R.drawable.w_19;
                            break;
                        case 20:
                            drawableId = R.drawable.w_20;
                            break;
                        case 21:
                            drawableId = R.drawable.w_21;
                            break;
                        case 22:
                            drawableId = R.drawable.w_22;
                            break;
                        case 23:
                            drawableId = R.drawable.w_23;
                            break;
                        case 24:
                            drawableId = R.drawable.w_24;
                            break;
                        case 25:
                            drawableId = R.drawable.w_25;
                            break;
                        case 26:
                            drawableId = R.drawable.w_26;
                            break;
                        case 27:
                            drawableId = R.drawable.w_27;
                            break;
                        case 28:
                            drawableId = R.drawable.w_28;
                            break;
                        case 29:
                            drawableId = R.drawable.w_29;
                            break;
                        case 30:
                            drawableId = R.drawable.w_30;
                            break;
                        case 31:
                            drawableId = R.drawable.w_31;
                            break;
                        case 32:
                            drawableId = R.drawable.w_32;
                            break;
                        case 33:
                            drawableId = R.drawable.w_33;
                            break;
                        case 34:
                            drawableId = R.drawable.w_34;
                            break;
                        case 35:
                            drawableId = R.drawable.w_35;
                            break;
                        case 36:
                            drawableId = R.drawable.w_36;
                            break;
                        case 37:
                            drawableId = R.drawable.w_37;
                            break;
                        case 38:
                            drawableId = R.drawable.w_38;
                            break;
                        case 39:
                            drawableId = R.drawable.w_39;
                            break;
                        case 40:
                            drawableId = R.drawable.w_40;
                            break;
                        case 41:
                            drawableId = R.drawable.w_41;
                            break;
                        case 42:
                            drawableId = R.drawable.w_42;
                            break;
                        case 43:
                            drawableId = R.drawable.w_43;
                            break;
                        case 44:
                            drawableId = R.drawable.w_44;
                            break;
                        case 45:
                            drawableId = R.drawable.w_45;
                            break;
                        case 46:
                            drawableId = R.drawable.w_46;
                            break;
                        case 47:
                            drawableId = R.drawable.w_47;
                            break;
                        case 48:
                            drawableId = R.drawable.w_48;
                            break;
                        case 49:
                            drawableId = R.drawable.w_49;
                            break;
                        case 50:
                            drawableId = R.drawable.w_50;
                            break;
                        case 51:
                            drawableId = R.drawable.w_51;
                            break;
                        case 52:
                            drawableId = R.drawable.w_52;
                            break;
                        case 53:
                            drawableId = R.drawable.w_53;
                            break;
                        case 54:
                            drawableId = R.drawable.w_54;
                            break;
                        case 55:
                            drawableId = R.drawable.w_55;
                            break;
                        case 56:
                            drawableId = R.drawable.w_56;
                            break;
                        case 57:
                            drawableId = R.drawable.w_57;
                            break;
                        case 58:
                            drawableId = R.drawable.w_58;
                            break;
                        case 59:
                            drawableId = R.drawable.w_59;
                            break;
                        case 60:
                            drawableId = R.drawable.w_60;
                            break;
                        case 61:
                            drawableId = R.drawable.w_61;
                            break;
                        case 62:
                            drawableId = R.drawable.w_62;
                            break;
                        case 63:
                            drawableId = R.drawable.w_63;
                            break;
                        case 64:
                            drawableId = R.drawable.w_64;
                            break;
                        case 65:
                            drawableId = R.drawable.w_65;
                            break;
                        case 66:
                            drawableId = R.drawable.w_66;
                            break;
                        case 67:
                            drawableId = R.drawable.w_67;
                            break;
                        case 68:
                            drawableId = R.drawable.w_68;
                            break;
                        case 69:
                            drawableId = R.drawable.w_69;
                            break;
                        case 70:
                            drawableId = R.drawable.w_70;
                            break;
                        case 71:
                            drawableId = R.drawable.w_71;
                            break;
                        case 72:
                            drawableId = R.drawable.w_72;
                            break;
                        case 73:
                            drawableId = R.drawable.w_73;
                            break;
                        case 74:
                            drawableId = R.drawable.w_74;
                            break;
                        case 75:
                            drawableId = R.drawable.w_75;
                            break;
                        case 76:
                            drawableId = R.drawable.w_76;
                            break;
                        case 77:
                            drawableId = R.drawable.w_77;
                            break;
                        case 78:
                            drawableId = R.drawable.w_78;
                            break;
                        case 79:
                            drawableId = R.drawable.w_79;
                            break;
                        case 80:
                            drawableId = R.drawable.w_80;
                            break;
                        case 81:
                            drawableId = R.drawable.w_81;
                            break;
                        case 82:
                            drawableId = R.drawable.w_82;
                            break;
                        case 83:
                            drawableId = R.drawable.w_83;
                            break;
                        case 84:
                            drawableId = R.drawable.w_84;
                            break;
                        case 85:
                            drawableId = R.drawable.w_85;
                            break;
                        case 86:
                            drawableId = R.drawable.w_86;
                            break;
                        case 87:
                            drawableId = R.drawable.w_87;
                            break;
                        case 88:
                            drawableId = R.drawable.w_88;
                            break;
                        case 89:
                            drawableId = R.drawable.w_89;
                            break;
                        case 90:
                            drawableId = R.drawable.w_90;
                            break;
                        case 91:
                            drawableId = R.drawable.w_91;
                            break;
                        case 92:
                            drawableId = R.drawable.w_92;
                            break;
                        case 93:
                            drawableId = R.drawable.w_93;
                            break;
                        case 94:
                            drawableId = R.drawable.w_94;
                            break;
                        case 95:
                            drawableId = R.drawable.w_95;
                            break;
                        case 96:
                            drawableId = R.drawable.w_96;
                            break;
                        case 97:
                            drawableId = R.drawable.w_97;
                            break;
                        case 98:
                            drawableId = R.drawable.w_98;
                            break;
                        case 99:
                            drawableId = R.drawable.w_99;
                            break;
                        case 100:
                            drawableId = R.drawable.w_100;
                            break;
                        default:
                            drawableId = R.drawable.w_0;
                            break;
                    }
                    return drawableId;
            }
            // Values other than 0 to 3 fall back to the default set.
            return getNumberDrawable(level);
        } catch (NullPointerException e) {
            return getNumberDrawable(level);
        }
    }

    /**
     * Default icon set used when no other set is chosen: nu_ drawables on API 33 and later, b_
     * drawables below, indexed by level 1 to 100 with the _0 drawable for anything else. Static,
     * so it needs no preferences.
     */
    public static int getNumberDrawable(int level) {
        int drawableId;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            switch (level) {
                case 1:
                    drawableId = R.drawable.nu_1;
                    break;
                case 2:
                    drawableId = R.drawable.nu_2;
                    break;
                case 3:
                    drawableId = R.drawable.nu_3;
                    break;
                case 4:
                    drawableId = R.drawable.nu_4;
                    break;
                case 5:
                    drawableId = R.drawable.nu_5;
                    break;
                case 6:
                    drawableId = R.drawable.nu_6;
                    break;
                case 7:
                    drawableId = R.drawable.nu_7;
                    break;
                case 8:
                    drawableId = R.drawable.nu_8;
                    break;
                case 9:
                    drawableId = R.drawable.nu_9;
                    break;
                case 10:
                    drawableId = R.drawable.nu_10;
                    break;
                case 11:
                    drawableId = R.drawable.nu_11;
                    break;
                case 12:
                    drawableId = R.drawable.nu_12;
                    break;
                case 13:
                    drawableId = R.drawable.nu_13;
                    break;
                case 14:
                    drawableId = R.drawable.nu_14;
                    break;
                case 15:
                    drawableId = R.drawable.nu_15;
                    break;
                case 16:
                    drawableId = R.drawable.nu_16;
                    break;
                case 17:
                    drawableId = R.drawable.nu_17;
                    break;
                case 18:
                    drawableId = R.drawable.nu_18;
                    break;
                case 19:
                    drawableId = R.drawable.nu_19;
                    break;
                case 20:
                    drawableId = R.drawable.nu_20;
                    break;
                case 21:
                    drawableId = R.drawable.nu_21;
                    break;
                case 22:
                    drawableId = R.drawable.nu_22;
                    break;
                case 23:
                    drawableId = R.drawable.nu_23;
                    break;
                case 24:
                    drawableId = R.drawable.nu_24;
                    break;
                case 25:
                    drawableId = R.drawable.nu_25;
                    break;
                case 26:
                    drawableId = R.drawable.nu_26;
                    break;
                case 27:
                    drawableId = R.drawable.nu_27;
                    break;
                case 28:
                    drawableId = R.drawable.nu_28;
                    break;
                case 29:
                    drawableId = R.drawable.nu_29;
                    break;
                case 30:
                    drawableId = R.drawable.nu_30;
                    break;
                case 31:
                    drawableId = R.drawable.nu_31;
                    break;
                case 32:
                    drawableId = R.drawable.nu_32;
                    break;
                case 33:
                    drawableId = R.drawable.nu_33;
                    break;
                case 34:
                    drawableId = R.drawable.nu_34;
                    break;
                case 35:
                    drawableId = R.drawable.nu_35;
                    break;
                case 36:
                    drawableId = R.drawable.nu_36;
                    break;
                case 37:
                    drawableId = R.drawable.nu_37;
                    break;
                case 38:
                    drawableId = R.drawable.nu_38;
                    break;
                case 39:
                    drawableId = R.drawable.nu_39;
                    break;
                case 40:
                    drawableId = R.drawable.nu_40;
                    break;
                case 41:
                    drawableId = R.drawable.nu_41;
                    break;
                case 42:
                    drawableId = R.drawable.nu_42;
                    break;
                case 43:
                    drawableId = R.drawable.nu_43;
                    break;
                case 44:
                    drawableId = R.drawable.nu_44;
                    break;
                case 45:
                    drawableId = R.drawable.nu_45;
                    break;
                case 46:
                    drawableId = R.drawable.nu_46;
                    break;
                case 47:
                    drawableId = R.drawable.nu_47;
                    break;
                case 48:
                    drawableId = R.drawable.nu_48;
                    break;
                case 49:
                    drawableId = R.drawable.nu_49;
                    break;
                case 50:
                    drawableId = R.drawable.nu_50;
                    break;
                case 51:
                    drawableId = R.drawable.nu_51;
                    break;
                case 52:
                    drawableId = R.drawable.nu_52;
                    break;
                case 53:
                    drawableId = R.drawable.nu_53;
                    break;
                case 54:
                    drawableId = R.drawable.nu_54;
                    break;
                case 55:
                    drawableId = R.drawable.nu_55;
                    break;
                case 56:
                    drawableId = R.drawable.nu_56;
                    break;
                case 57:
                    drawableId = R.drawable.nu_57;
                    break;
                case 58:
                    drawableId = R.drawable.nu_58;
                    break;
                case 59:
                    drawableId = R.drawable.nu_59;
                    break;
                case 60:
                    drawableId = R.drawable.nu_60;
                    break;
                case 61:
                    drawableId = R.drawable.nu_61;
                    break;
                case 62:
                    drawableId = R.drawable.nu_62;
                    break;
                case 63:
                    drawableId = R.drawable.nu_63;
                    break;
                case 64:
                    drawableId = R.drawable.nu_64;
                    break;
                case 65:
                    drawableId = R.drawable.nu_65;
                    break;
                case 66:
                    drawableId = R.drawable.nu_66;
                    break;
                case 67:
                    drawableId = R.drawable.nu_67;
                    break;
                case 68:
                    drawableId = R.drawable.nu_68;
                    break;
                case 69:
                    drawableId = R.drawable.nu_69;
                    break;
                case 70:
                    drawableId = R.drawable.nu_70;
                    break;
                case 71:
                    drawableId = R.drawable.nu_71;
                    break;
                case 72:
                    drawableId = R.drawable.nu_72;
                    break;
                case 73:
                    drawableId = R.drawable.nu_73;
                    break;
                case 74:
                    drawableId = R.drawable.nu_74;
                    break;
                case 75:
                    drawableId = R.drawable.nu_75;
                    break;
                case 76:
                    drawableId = R.drawable.nu_76;
                    break;
                case 77:
                    drawableId = R.drawable.nu_77;
                    break;
                case 78:
                    drawableId = R.drawable.nu_78;
                    break;
                case 79:
                    drawableId = R.drawable.nu_79;
                    break;
                case 80:
                    drawableId = R.drawable.nu_80;
                    break;
                case 81:
                    drawableId = R.drawable.nu_81;
                    break;
                case 82:
                    drawableId = R.drawable.nu_82;
                    break;
                case 83:
                    drawableId = R.drawable.nu_83;
                    break;
                case 84:
                    drawableId = R.drawable.nu_84;
                    break;
                case 85:
                    drawableId = R.drawable.nu_85;
                    break;
                case 86:
                    drawableId = R.drawable.nu_86;
                    break;
                case 87:
                    drawableId = R.drawable.nu_87;
                    break;
                case 88:
                    drawableId = R.drawable.nu_88;
                    break;
                case 89:
                    drawableId = R.drawable.nu_89;
                    break;
                case 90:
                    drawableId = R.drawable.nu_90;
                    break;
                case 91:
                    drawableId = R.drawable.nu_91;
                    break;
                case 92:
                    drawableId = R.drawable.nu_92;
                    break;
                case 93:
                    drawableId = R.drawable.nu_93;
                    break;
                case 94:
                    drawableId = R.drawable.nu_94;
                    break;
                case 95:
                    drawableId = R.drawable.nu_95;
                    break;
                case 96:
                    drawableId = R.drawable.nu_96;
                    break;
                case 97:
                    drawableId = R.drawable.nu_97;
                    break;
                case 98:
                    drawableId = R.drawable.nu_98;
                    break;
                case 99:
                    drawableId = R.drawable.nu_99;
                    break;
                case 100:
                    drawableId = R.drawable.nu_100;
                    break;
                // 0, negatives and values above 100 all land on nu_0.
                default:
                    drawableId = R.drawable.nu_0;
            }
        } else {
            switch (level) {
                case 1:
                    drawableId = R.drawable.b_1;
                    break;
                case 2:
                    drawableId = R.drawable.b_2;
                    break;
                case 3:
                    drawableId = R.drawable.b_3;
                    break;
                case 4:
                    drawableId = R.drawable.b_4;
                    break;
                case 5:
                    drawableId = R.drawable.b_5;
                    break;
                case 6:
                    drawableId = R.drawable.b_6;
                    break;
                case 7:
                    drawableId = R.drawable.b_7;
                    break;
                case 8:
                    drawableId = R.drawable.b_8;
                    break;
                case 9:
                    drawableId = R.drawable.b_9;
                    break;
                case 10:
                    drawableId = R.drawable.b_10;
                    break;
                case 11:
                    drawableId = R.drawable.b_11;
                    break;
                case 12:
                    drawableId = R.drawable.b_12;
                    break;
                case 13:
                    drawableId = R.drawable.b_13;
                    break;
                case 14:
                    drawableId = R.drawable.b_14;
                    break;
                case 15:
                    drawableId = R.drawable.b_15;
                    break;
                case 16:
                    drawableId = R.drawable.b_16;
                    break;
                case 17:
                    drawableId = R.drawable.b_17;
                    break;
                case 18:
                    drawableId = R.drawable.b_18;
                    break;
                case 19:
                    drawableId = R.drawable.b_19;
                    break;
                case 20:
                    drawableId = R.drawable.b_20;
                    break;
                case 21:
                    drawableId = R.drawable.b_21;
                    break;
                case 22:
                    drawableId = R.drawable.b_22;
                    break;
                case 23:
                    drawableId = R.drawable.b_23;
                    break;
                case 24:
                    drawableId = R.drawable.b_24;
                    break;
                case 25:
                    drawableId = R.drawable.b_25;
                    break;
                case 26:
                    drawableId = R.drawable.b_26;
                    break;
                case 27:
                    drawableId = R.drawable.b_27;
                    break;
                case 28:
                    drawableId = R.drawable.b_28;
                    break;
                case 29:
                    drawableId = R.drawable.b_29;
                    break;
                case 30:
                    drawableId = R.drawable.b_30;
                    break;
                case 31:
                    drawableId = R.drawable.b_31;
                    break;
                case 32:
                    drawableId = R.drawable.b_32;
                    break;
                case 33:
                    drawableId = R.drawable.b_33;
                    break;
                case 34:
                    drawableId = R.drawable.b_34;
                    break;
                case 35:
                    drawableId = R.drawable.b_35;
                    break;
                case 36:
                    drawableId = R.drawable.b_36;
                    break;
                case 37:
                    drawableId = R.drawable.b_37;
                    break;
                case 38:
                    drawableId = R.drawable.b_38;
                    break;
                case 39:
                    drawableId = R.drawable.b_39;
                    break;
                case 40:
                    drawableId = R.drawable.b_40;
                    break;
                case 41:
                    drawableId = R.drawable.b_41;
                    break;
                case 42:
                    drawableId = R.drawable.b_42;
                    break;
                case 43:
                    drawableId = R.drawable.b_43;
                    break;
                case 44:
                    drawableId = R.drawable.b_44;
                    break;
                case 45:
                    drawableId = R.drawable.b_45;
                    break;
                case 46:
                    drawableId = R.drawable.b_46;
                    break;
                case 47:
                    drawableId = R.drawable.b_47;
                    break;
                case 48:
                    drawableId = R.drawable.b_48;
                    break;
                case 49:
                    drawableId = R.drawable.b_49;
                    break;
                case 50:
                    drawableId = R.drawable.b_50;
                    break;
                case 51:
                    drawableId = R.drawable.b_51;
                    break;
                case 52:
                    drawableId = R.drawable.b_52;
                    break;
                case 53:
                    drawableId = R.drawable.b_53;
                    break;
                case 54:
                    drawableId = R.drawable.b_54;
                    break;
                case 55:
                    drawableId = R.drawable.b_55;
                    break;
                case 56:
                    drawableId = R.drawable.b_56;
                    break;
                case 57:
                    drawableId = R.drawable.b_57;
                    break;
                case 58:
                    drawableId = R.drawable.b_58;
                    break;
                case 59:
                    drawableId = R.drawable.b_59;
                    break;
                case 60:
                    drawableId = R.drawable.b_60;
                    break;
                case 61:
                    drawableId = R.drawable.b_61;
                    break;
                case 62:
                    drawableId = R.drawable.b_62;
                    break;
                case 63:
                    drawableId = R.drawable.b_63;
                    break;
                case 64:
                    drawableId = R.drawable.b_64;
                    break;
                case 65:
                    drawableId = R.drawable.b_65;
                    break;
                case 66:
                    drawableId = R.drawable.b_66;
                    break;
                case 67:
                    drawableId = R.drawable.b_67;
                    break;
                case 68:
                    drawableId = R.drawable.b_68;
                    break;
                case 69:
                    drawableId = R.drawable.b_69;
                    break;
                case 70:
                    drawableId = R.drawable.b_70;
                    break;
                case 71:
                    drawableId = R.drawable.b_71;
                    break;
                case 72:
                    drawableId = R.drawable.b_72;
                    break;
                case 73:
                    drawableId = R.drawable.b_73;
                    break;
                case 74:
                    drawableId = R.drawable.b_74;
                    break;
                case 75:
                    drawableId = R.drawable.b_75;
                    break;
                case 76:
                    drawableId = R.drawable.b_76;
                    break;
                case 77:
                    drawableId = R.drawable.b_77;
                    break;
                case 78:
                    drawableId = R.drawable.b_78;
                    break;
                case 79:
                    drawableId = R.drawable.b_79;
                    break;
                case 80:
                    drawableId = R.drawable.b_80;
                    break;
                case 81:
                    drawableId = R.drawable.b_81;
                    break;
                case 82:
                    drawableId = R.drawable.b_82;
                    break;
                case 83:
                    drawableId = R.drawable.b_83;
                    break;
                case 84:
                    drawableId = R.drawable.b_84;
                    break;
                case 85:
                    drawableId = R.drawable.b_85;
                    break;
                case 86:
                    drawableId = R.drawable.b_86;
                    break;
                case 87:
                    drawableId = R.drawable.b_87;
                    break;
                case 88:
                    drawableId = R.drawable.b_88;
                    break;
                case 89:
                    drawableId = R.drawable.b_89;
                    break;
                case 90:
                    drawableId = R.drawable.b_90;
                    break;
                case 91:
                    drawableId = R.drawable.b_91;
                    break;
                case 92:
                    drawableId = R.drawable.b_92;
                    break;
                case 93:
                    drawableId = R.drawable.b_93;
                    break;
                case 94:
                    drawableId = R.drawable.b_94;
                    break;
                case 95:
                    drawableId = R.drawable.b_95;
                    break;
                case 96:
                    drawableId = R.drawable.b_96;
                    break;
                case 97:
                    drawableId = R.drawable.b_97;
                    break;
                case 98:
                    drawableId = R.drawable.b_98;
                    break;
                case 99:
                    drawableId = R.drawable.b_99;
                    break;
                case 100:
                    drawableId = R.drawable.b_100;
                    break;
                // 0, negatives and values above 100 all land on b_0.
                default:
                    drawableId = R.drawable.b_0;
            }
        }

        return drawableId;
    }

    /**
     * Lights one bar per full ten percent. Bars are set white in a batch of 4, 7 or 10, then the
     * bars above the count are set empty, so the empty calls must follow the white call. At 65 the
     * level-below-70 step whites bars 1 to 7 and empties 7 to 10, leaving 6 lit. Failures are
     * printed and leave the bars as far as they got.
     */
    private void drawGaugeBars(RemoteViews remoteViews, int level) {
        try {
            // 0 to 9, negatives included: the white bars 1 to 4 are overwritten, so all ten end
            // empty.
            if (level < 10) {
                setWhiteBars4(remoteViews);

                remoteViews.setImageViewResource(R.id.widet_bar10, R.drawable.battery_line_garo_gauge_empty_xml);
                remoteViews.setImageViewResource(R.id.widet_bar9, R.drawable.battery_line_garo_gauge_empty_xml);
                remoteViews.setImageViewResource(R.id.widet_bar8, R.drawable.battery_line_garo_gauge_empty_xml);
                remoteViews.setImageViewResource(R.id.widet_bar7, R.drawable.battery_line_garo_gauge_empty_xml);
                remoteViews.setImageViewResource(R.id.widet_bar6, R.drawable.battery_line_garo_gauge_empty_xml);
                remoteViews.setImageViewResource(R.id.widet_bar5, R.drawable.battery_line_garo_gauge_empty_xml);
                remoteViews.setImageViewResource(R.id.widet_bar4, R.drawable.battery_line_garo_gauge_empty_xml);
                remoteViews.setImageViewResource(R.id.widet_bar3, R.drawable.battery_line_garo_gauge_empty_xml);
                remoteViews.setImageViewResource(R.id.widet_bar2, R.drawable.battery_line_garo_gauge_empty_xml);
                remoteViews.setImageViewResource(R.id.widet_bar1, R.drawable.battery_line_garo_gauge_empty_xml);
                return;
            }
            // 10 to 19: only bar 1 stays lit.
            if (level < 20) {
                setWhiteBars4(remoteViews);

                remoteViews.setImageViewResource(R.id.widet_bar10, R.drawable.battery_line_garo_gauge_empty_xml);
                remoteViews.setImageViewResource(R.id.widet_bar9, R.drawable.battery_line_garo_gauge_empty_xml);
                remoteViews.setImageViewResource(R.id.widet_bar8, R.drawable.battery_line_garo_gauge_empty_xml);
                remoteViews.setImageViewResource(R.id.widet_bar7, R.drawable.battery_line_garo_gauge_empty_xml);
                remoteViews.setImageViewResource(R.id.widet_bar6, R.drawable.battery_line_garo_gauge_empty_xml);
                remoteViews.setImageViewResource(R.id.widet_bar5, R.drawable.battery_line_garo_gauge_empty_xml);
                remoteViews.setImageViewResource(R.id.widet_bar4, R.drawable.battery_line_garo_gauge_empty_xml);
                remoteViews.setImageViewResource(R.id.widet_bar3, R.drawable.battery_line_garo_gauge_empty_xml);
                remoteViews.setImageViewResource(R.id.widet_bar2, R.drawable.battery_line_garo_gauge_empty_xml);
                return;
            }
            // 20 to 29: bars 1 and 2 stay lit.
            if (level < 30) {
                setWhiteBars4(remoteViews);

                remoteViews.setImageViewResource(R.id.widet_bar10, R.drawable.battery_line_garo_gauge_empty_xml);
                remoteViews.setImageViewResource(R.id.widet_bar9, R.drawable.battery_line_garo_gauge_empty_xml);
                remoteViews.setImageViewResource(R.id.widet_bar8, R.drawable.battery_line_garo_gauge_empty_xml);
                remoteViews.setImageViewResource(R.id.widet_bar7, R.drawable.battery_line_garo_gauge_empty_xml);
                remoteViews.setImageViewResource(R.id.widet_bar6, R.drawable.battery_line_garo_gauge_empty_xml);
                remoteViews.setImageViewResource(R.id.widet_bar5, R.drawable.battery_line_garo_gauge_empty_xml);
                remoteViews.setImageViewResource(R.id.widet_bar4, R.drawable.battery_line_garo_gauge_empty_xml);
                remoteViews.setImageViewResource(R.id.widet_bar3, R.drawable.battery_line_garo_gauge_empty_xml);
                return;
            }
            // 30 to 39: bars 1 to 3 stay lit.
            if (level < 40) {
                setWhiteBars4(remoteViews);

                remoteViews.setImageViewResource(R.id.widet_bar10, R.drawable.battery_line_garo_gauge_empty_xml);
                remoteViews.setImageViewResource(R.id.widet_bar9, R.drawable.battery_line_garo_gauge_empty_xml);
                remoteViews.setImageViewResource(R.id.widet_bar8, R.drawable.battery_line_garo_gauge_empty_xml);
                remoteViews.setImageViewResource(R.id.widet_bar7, R.drawable.battery_line_garo_gauge_empty_xml);
                remoteViews.setImageViewResource(R.id.widet_bar6, R.drawable.battery_line_garo_gauge_empty_xml);
                remoteViews.setImageViewResource(R.id.widet_bar5, R.drawable.battery_line_garo_gauge_empty_xml);
                remoteViews.setImageViewResource(R.id.widet_bar4, R.drawable.battery_line_garo_gauge_empty_xml);
                return;
            }
            // 40 to 49: bars 1 to 7 are whited and 5 to 10 emptied, leaving 4 lit.
            if (level < 50) {
                setWhiteBars7(remoteViews);

                remoteViews.setImageViewResource(R.id.widet_bar10, R.drawable.battery_line_garo_gauge_empty_xml);
                remoteViews.setImageViewResource(R.id.widet_bar9, R.drawable.battery_line_garo_gauge_empty_xml);
                remoteViews.setImageViewResource(R.id.widet_bar8, R.drawable.battery_line_garo_gauge_empty_xml);
                remoteViews.setImageViewResource(R.id.widet_bar7, R.drawable.battery_line_garo_gauge_empty_xml);
                remoteViews.setImageViewResource(R.id.widet_bar6, R.drawable.battery_line_garo_gauge_empty_xml);
                remoteViews.setImageViewResource(R.id.widet_bar5, R.drawable.battery_line_garo_gauge_empty_xml);
                return;
            }
            // 50 to 59: bars 1 to 5 stay lit.
            if (level < 60) {
                setWhiteBars7(remoteViews);

                remoteViews.setImageViewResource(R.id.widet_bar10, R.drawable.battery_line_garo_gauge_empty_xml);
                remoteViews.setImageViewResource(R.id.widet_bar9, R.drawable.battery_line_garo_gauge_empty_xml);
                remoteViews.setImageViewResource(R.id.widet_bar8, R.drawable.battery_line_garo_gauge_empty_xml);
                remoteViews.setImageViewResource(R.id.widet_bar7, R.drawable.battery_line_garo_gauge_empty_xml);
                remoteViews.setImageViewResource(R.id.widet_bar6, R.drawable.battery_line_garo_gauge_empty_xml);
                return;
            }
            // 60 to 69: bars 1 to 6 stay lit.
            if (level < 70) {
                setWhiteBars7(remoteViews);

                remoteViews.setImageViewResource(R.id.widet_bar10, R.drawable.battery_line_garo_gauge_empty_xml);
                remoteViews.setImageViewResource(R.id.widet_bar9, R.drawable.battery_line_garo_gauge_empty_xml);
                remoteViews.setImageViewResource(R.id.widet_bar8, R.drawable.battery_line_garo_gauge_empty_xml);
                remoteViews.setImageViewResource(R.id.widet_bar7, R.drawable.battery_line_garo_gauge_empty_xml);
                return;
            }
            // 70 to 79: all ten are whited and 8 to 10 emptied, leaving 7 lit.
            if (level < 80) {
                setWhiteBars10(remoteViews);

                remoteViews.setImageViewResource(R.id.widet_bar10, R.drawable.battery_line_garo_gauge_empty_xml);
                remoteViews.setImageViewResource(R.id.widet_bar9, R.drawable.battery_line_garo_gauge_empty_xml);
                remoteViews.setImageViewResource(R.id.widet_bar8, R.drawable.battery_line_garo_gauge_empty_xml);
                return;
            }
            // 80 to 89: bars 1 to 8 stay lit.
            if (level < 90) {
                setWhiteBars10(remoteViews);

                remoteViews.setImageViewResource(R.id.widet_bar10, R.drawable.battery_line_garo_gauge_empty_xml);
                remoteViews.setImageViewResource(R.id.widet_bar9, R.drawable.battery_line_garo_gauge_empty_xml);
                return;
            }
            // 90 and above, 100 included: all ten bars lit.
            setWhiteBars10(remoteViews);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Clears the alert state that saveAlertState writes, with nIsAlarm false, and commits
     * synchronously, so reads right after see the cleared values; speakLowBattery calls it when
     * speech fails.
     */
    public final void clearAlertPrefs() {
        SharedPreferences preferences = getSharedPreferences("PNK_PREF", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("nIsAlarm", false);
        editor.putString("action", "");
        editor.putString("sType", "");
        editor.putInt("ratio", 0);
        editor.putBoolean("isFastCharging", false);
        editor.putString("Temperature", "");
        editor.putString("TemperatureMsg", "");
        editor.commit();
    }

    public final void registerBatteryReceiver() {
        // A registration left from an earlier start is removed first, so each broadcast arrives
        // once however often the service is started.
        try {
            unregisterReceiver(batteryReceiver);
        } catch (Exception ignored) {
        }
        IntentFilter intentFilter = new IntentFilter();
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current battery state at
        // once, and it reaches only receivers registered in code like this one.
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        // The app's own STOP_MUSIC action arrives through the same receiver.
        intentFilter.addAction("altelix.app.battery.charge.notification.STOP_MUSIC");

        // TIRAMISU and later register the receiver as not exported, and older versions without flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(batteryReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        else registerReceiver(batteryReceiver, intentFilter);
    }


    /**
     * Writes savedVolume back to the stream picked by the current isRingTone value; it does
     * nothing until applyVolumeSettings has set audioManager, and failures are ignored.
     */
    public final void restoreVolume() {
        try {
            if (audioManager != null) {
                SharedPreferences prefs = getSharedPreferences("PNK_PREF", Activity.MODE_PRIVATE);
                if (!prefs.getBoolean("isRingTone", false))
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, AudioManager.FLAG_PLAY_SOUND);
                else
                    audioManager.setStreamVolume(AudioManager.STREAM_RING, savedVolume, AudioManager.FLAG_PLAY_SOUND);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Plays the full-charge alarm: the chosen song or a bundled sound on the music path, or the
     * sound at ringToneUri when isRingTone is set. It reads the prefs field, so onCreate or
     * handleNotificationAction must have set it. Any current mediaPlayer is stopped first, even in
     * quiet hours, when nothing new starts.
     */
    public final void playAlarmSound(Context context) {
        try {
            stopMediaPlayer();

            String uriPath = prefs.getString("alarmSongPath", "");
            if (!AppUtils.isEmpty(uriPath)) {
                alarmSoundUri = Uri.parse("content://media" + uriPath);
            }
            if (silentMode) {
                return;
            }
            if (!prefs.getBoolean("isRingTone", false)) {
                // The bundled sound is used when no path is stored or MusicPathWriter.uriExists
                // reports the URI missing.
                boolean audioFilesMissing = AppUtils.isEmpty(uriPath)
                        || !MusicPathWriter.uriExists(getApplicationContext(), alarmSoundUri);
                if (audioFilesMissing) {
                    mediaPlayer = MediaPlayer.create(context, R.raw.frog_hongnanpa);

                } else {
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setDataSource(context, alarmSoundUri);
                    // prepare runs synchronously; a failure in setDataSource or prepare goes to
                    // the catch below, which plays the bundled sound.
                    mediaPlayer.prepare();
                }
                if (mediaPlayer != null) {
                    if (!mediaPlayer.isPlaying()) {
                        // getDuration is in milliseconds, so the notice's progress maximum becomes
                        // the track length, 30000 for a thirty-second sound.
                        notifyMax = mediaPlayer.getDuration();
                        mediaPlayer.start();
                        // progressRunnable is posted 800 ms after start, and stopAlerts removes it.
                        handler.postDelayed(progressRunnable, 800);
                    }
                }
                // Listeners are attached after the start and receive uriPath and 0.
                mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this, uriPath, 0));
                mediaPlayer.setOnErrorListener(new PlaybackErrorListener(this, 0));
                return;
            }
        } catch (Exception e) {
            // A failed setDataSource or prepare falls back to the bundled sound, after the failed
            // player is released.
            stopMediaPlayer();
            mediaPlayer = MediaPlayer.create(context, R.raw.frog_hongnanpa);
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
            mediaPlayer.setOnCompletionListener(new PlaybackCompletionHandler(this, 1));
            mediaPlayer.setOnErrorListener(new PlaybackErrorListener(this, 1));
            return;
        }
        // Reached only with isRingTone set outside quiet hours, since the music path and the
        // silent check both return before it.
        try {
            stopRingtone();
            Uri ringtoneUri = Uri.parse(
                    prefs.getString("ringToneUri", "")
            );
            RingtoneManager rm = new RingtoneManager(context);
            RingtoneManager.getRingtone(context, ringtoneUri);
            // The new player is stored in the static field before it is prepared, so stopRingtone
            // can reach it whatever happens below.
            ringtonePlayer = new MediaPlayer();
            ringtonePlayer.setDataSource(this, ringtoneUri);

            AudioManager audioMgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

            // 볼륨이 0이 아닐 때만 재생 시작
            if (audioMgr != null && audioMgr.getStreamVolume(AudioManager.STREAM_RING) != 0) {
                ringtonePlayer.setAudioStreamType(AudioManager.STREAM_RING);
                ringtonePlayer.setLooping(false);
                ringtonePlayer.prepare();
                ringtonePlayer.start();
            }
            ringtonePlayer.setOnCompletionListener(new PlaybackCompletionHandler(this, 0));
        } catch (Exception ignored) {
        }
    }

    /**
     * Stops, releases and clears the static ringtone player; does nothing when none is held.
     */
    public static void stopRingtone() {
        if (ringtonePlayer != null) {
            ringtonePlayer.stop();
            ringtonePlayer.release();
            ringtonePlayer = null;
        }
    }

    /**
     * Ends every alert output: the sound players and the volume override, then vibration, then
     * progress updates, rebuilding the foreground notice last. A failure in the first group
     * returns early and skips the vibration cancel and the rebuild; later failures are only
     * printed.
     */
    public final void stopAlerts() {
        try {
            stopMediaPlayer();
            stopRingtone();
            restoreVolume();
        } catch (SecurityException e) {
            e.printStackTrace();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            // hasVibrator guards devices without a vibrator; cancel ends the repeating patterns
            // started by handleNotificationAction.
            if (vibrator.hasVibrator()) {
                vibrator.cancel();
            }
        } catch (Exception e) {
        }
        try {
            // The progress is reset before the notice is rebuilt. The rebuilt notice still reads
            // nIsAlarm and the action, so its layout depends on whether those were cleared
            // beforehand.
            handler.removeCallbacks(progressRunnable);
            notifyProgress = 0;
            startForegroundNotice(getApplicationContext(), batteryRatio, true);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops, releases and nulls mediaPlayer so the next sound starts from a fresh instance.
     */
    public final void stopMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Records the alert the notice should show. nIsAlarm is handed "1" through PrefWriteTask,
     * while action, ratio, isFastCharging, sType, TemperatureMsg and an empty Temperature are
     * committed synchronously. updateRemoteViews and startForegroundNotice read these keys, and
     * clearAlertPrefs undoes them.
     */
    public final void saveAlertState(String action, int ratio, String tts, String message, boolean fastCharging) {
        new PrefWriteTask(getApplicationContext(), "nIsAlarm").execute(new String[]{"1"});
        SharedPreferences preferences = getSharedPreferences("PNK_PREF", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("action", action);
        editor.putInt("ratio", ratio);
        editor.putBoolean("isFastCharging", fastCharging);
        editor.putString("sType", tts);
        editor.putString("Temperature", "");
        editor.putString("TemperatureMsg", message);
        editor.commit();
    }

    /**
     * Hands only nIsAlarm = "1" to PrefWriteTask; onPowerEvent skips its prompts while that flag
     * is set.
     */
    public static void markAlarmActive(Context context) {
        new PrefWriteTask(context, "nIsAlarm").execute(new String[]{"1"});
    }


    /**
     * Low-battery speech or sound, called only on API 33 and later. It saves a tts alert with
     * batteryLevel and the type, rebuilds the foreground notice, then speaks through
     * SpeechAnnouncer when lowbMode is 0 or plays a sound otherwise. It does nothing in quiet
     * hours, reading silentMode as last set by applyVolumeSettings, which it does not call itself.
     */
    public final void speakLowBattery(Context context, String type) {
        if (!silentMode) {
            saveAlertState("tts", batteryLevel, type, "", false);
            startForegroundNotice(context, batteryRatio, true);

            int lowbMode = prefs.getInt("lowbMode", 0);
            int lowsel = prefs.getInt("lowsel", 0);
            if (lowbMode == 0) {
                SpeechAnnouncer speaker = new SpeechAnnouncer(getApplicationContext());
                try {
                    String status;
                    if (lowsel > 0) {
                        // In custom mode nothing is spoken unless nClvl, 5 by default here, equals
                        // batteryRatio; the alert state saved above stays in place either way.
                        if (prefs.getInt("nClvl", 5) == batteryRatio) {
                            status = getResources().getString(R.string.content_txt_25);
                        } else {
                            return;
                        }
                    } else if (type.equals("VERY_VERY_LOW") || type.equals("VERY_LOW")) {
                        status = getResources().getString(R.string.content_txt_26);
                    } else if (type.equals("LOW") || type.equals("FIRST_LOW")) {
                        status = getResources().getString(R.string.content_txt_25);
                    } else {
                        return;
                    }

                    speaker.speak(status);
                } catch (Exception e) {
                    // A speech failure clears the saved alert state so the notice no longer shows
                    // it.
                    clearAlertPrefs();
                }
            } else {
                try {
                    // An empty lbru plays the bundled sound with its own listeners; otherwise the
                    // lbru URI plays on the ring stream, and only while that stream is not muted.
                    if (AppUtils.isEmpty(prefs.getString("lbru", ""))) {
                        stopMediaPlayer();
                        mediaPlayer = MediaPlayer.create(this, R.raw.frog_hongnanpa);
                        if (mediaPlayer != null) {
                            if (!mediaPlayer.isPlaying()) {
                                mediaPlayer.start();
                            }
                        }
                        if (mediaPlayer != null) {
                            mediaPlayer.setOnCompletionListener(new PlaybackCompletionHandler(this, 5));
                            mediaPlayer.setOnErrorListener(new PlaybackErrorListener(this, 3));
                        }
                    } else {
                        stopRingtone();
                        Uri ringtoneUri = Uri.parse(
                                prefs.getString("lbru", "")
                        );
                        RingtoneManager rm = new RingtoneManager(getApplicationContext());
                        RingtoneManager
                                .getRingtone(getApplicationContext(),
                                        ringtoneUri);
                        ringtonePlayer = new MediaPlayer();
                        ringtonePlayer.setDataSource(this, ringtoneUri);

                        AudioManager audioMgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

                        // 볼륨이 0이 아닐 때만 재생 시작
                        if (audioMgr != null && audioMgr.getStreamVolume(AudioManager.STREAM_RING) != 0) {
                            ringtonePlayer.setAudioStreamType(AudioManager.STREAM_RING);
                            ringtonePlayer.setLooping(false);
                            ringtonePlayer.prepare();
                            ringtonePlayer.start();
                        }

                        ringtonePlayer.setOnCompletionListener(new PlaybackCompletionHandler(this, 6));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
