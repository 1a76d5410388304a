/*
 * Drives the real BatteryManageService with sticky battery broadcasts and power intents, then
 * checks each alert through what the app shows outside: notifications by channel, MediaPlayers in
 * the started state, the shadow vibrator, spoken text and the screens opened by tapping
 * notifications. The helpers share fields between a test's steps: service for reset, opened for
 * the last tapped screen, and players, filled by the shadow's create listener. Each helper idles
 * the main looper after sending, so receivers have run before the next assertion. Tests that cover
 * several cases call reset between them.
 */
package altelix.app.battery.charge.notification;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The charging alerts, driven through the service's receiver and the posted notifications. */
@RunWith(RobolectricTestRunner.class)
public class AlertsTest {
    Application app;
    SharedPreferences prefs;
    /**
     * Every MediaPlayer created during a test, in creation order; playing() scans it, and clearing
     * it hides the players of an earlier step.
     */
    final List<MediaPlayer> players = new ArrayList<>();
    ServiceController<BatteryManageService> service;
    /**
     * The last activity open() started, kept so a test can drive its lifecycle.
     */
    ActivityController<? extends Activity> opened;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("PNK_PREF", 0);
        // Host: pref writes finish before the next broadcast, every sound is playable, the ringer is on.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Every source reports a 3000 ms duration with no preparation delay, so any uri or
        // resource can be prepared and played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        app.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        // The service is listed as running in the shadow ActivityManager, so running-service
        // lookups find BatteryManageService.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, BatteryManageService.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(List.of(running));
    }

    /** The monitoring service, started while the battery is in the given state. */
    void startService(int level, int plugged, int status) {
        // The sticky broadcast is sent first, so the battery state is already present when the
        // service is created.
        app.sendStickyBroadcast(StartApp.battery(level, plugged, status));
        service = Robolectric.buildService(BatteryManageService.class).create().startCommand(0, 1);
        idle();
    }

    void battery(int level, int plugged, int status) {
        app.sendStickyBroadcast(StartApp.battery(level, plugged, status));
        idle();
    }

    void send(String action) {
        app.sendBroadcast(new Intent(action));
        idle();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    Notification posted(String channel) {
        for (StatusBarNotification s : app.getSystemService(NotificationManager.class).getActiveNotifications()) {
            // Returns the first active notification on that channel, or null; notifications are
            // told apart only by channel id.
            if (channel.equals(s.getNotification().getChannelId())) return s.getNotification();
        }
        return null;
    }

    /** Taps the notification: starts the activity its content intent names. */
    @SuppressWarnings("unchecked")
    <T extends Activity> T open(String channel) throws Exception {
        // posted(channel) must be non-null here, or this throws NullPointerException; the activity
        // class is read from the saved intent's component.
        Intent intent = shadowOf(posted(channel).contentIntent).getSavedIntent();
        // setup() runs the lifecycle through resume, so the screen is displayed before any
        // assertion.
        opened = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        idle();
        return (T) opened.get();
    }

    /** Starts the activity the given one asked for. */
    <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent the earlier screen started, extras included, so
        // the new screen gets what the old one sent.
        T activity = Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
        idle();
        return activity;
    }

    /** What is playing now: the raw resource id or the uri, or null. */
    Object playing() {
        for (MediaPlayer p : players) {
            ShadowMediaPlayer s = shadowOf(p);
            // Only the first started player counts, and a uri source wins over a resource id, so
            // the result is a Uri or an Integer for assertEquals.
            if (s.getState() == ShadowMediaPlayer.State.STARTED) return s.getSourceUri() != null ? s.getSourceUri() : s.getSourceResId();
        }
        return null;
    }

    boolean vibrating() {
        return shadowOf(app.getSystemService(Vibrator.class)).isVibrating();
    }

    String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Ends the service and clears alerts and settings, so a new case starts fresh. */
    void reset() {
        service.destroy();
        // stopRingtone is static, so a player held beyond the destroyed service instance is
        // stopped too.
        BatteryManageService.stopRingtone();
        app.getSystemService(NotificationManager.class).cancelAll();
        prefs.edit().clear().commit();
        // Clearing players keeps playing() from seeing the previous case's players.
        players.clear();
    }

    @Test
    public void fullChargeAlertOpensTheAlertBarOncePerCharge() throws Exception {
        // With target 80, the broadcast at 79 raises nothing, and the one at 80 marks the charge
        // "fulled" and rings the frog_hongnanpa sound.
        prefs.edit().putInt("nBatteryLevel", 80).commit();
        startService(79, 1, 2);
        assertNull(posted("channel-complete"));
        battery(80, 1, 2);
        assertEquals("fulled", prefs.getString("action", ""));
        assertEquals(R.raw.frog_hongnanpa, playing());
        PinkMainActivity main = open("channel-complete");
        View time = main.findViewById(R.id.complete_time);
        assertNotNull(time);
        assertNull(playing());
        // The bar stays the one alert of this charge: more broadcasts at the target raise nothing.
        battery(80, 1, 2);
        assertNull(posted("channel-complete"));
        assertNull(playing());
        ((View) time.getParent()).performClick();
        assertNull(main.findViewById(R.id.complete_time));
        // Neither Stop nor leaving the app ends the charge: the target raises nothing until unplugged.
        battery(80, 1, 2);
        opened.pause().stop().destroy();
        battery(80, 1, 2);
        assertNull(posted("channel-complete"));
        assertNull(playing());
        // The charge ends only when an unplugged sticky state is followed by POWER_DISCONNECTED;
        // after plugging in again, reaching 80 alerts once more.
        app.sendStickyBroadcast(StartApp.battery(80, 0, 3));
        send(Intent.ACTION_POWER_DISCONNECTED);
        battery(79, 1, 2);
        battery(80, 1, 2);
        assertNotNull(posted("channel-complete"));
        assertEquals(R.raw.frog_hongnanpa, playing());
    }

    @Test
    public void fullChargeAlertFollowsModeSoundAndQuietHours() throws Exception {
        // Vibration only, with the chosen pattern.
        prefs.edit().putInt("nBatteryLevel", 90).putInt("nAlertMode", 1).putInt("nVibrateVal", 3).commit();
        startService(89, 1, 2);
        battery(90, 1, 2);
        assertTrue(vibrating());
        // nVibrateVal 3 is the single 7000 ms buzz, so the shadow records a 7000 ms duration
        // rather than a pattern.
        assertEquals(7000, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
        assertNull(playing());
        PinkMainActivity main = open("channel-complete");
        assertEquals(main.getString(R.string.content_txt_59), text(main, R.id.musicTxt));
        assertFalse(vibrating());
        reset();
        // Sound and vibration; the chosen song from the media store at the default target of 100.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, "My song");
        // The insert returns a content uri whose path is saved as alarmSongPath, and the alert
        // must play that same uri.
        Uri song = app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        prefs.edit().putInt("nAlertMode", 2).putString("alarmSongPath", song.getPath()).commit();
        startService(99, 1, 2);
        battery(100, 1, 5);
        assertEquals(song, playing());
        assertTrue(vibrating());
        reset();
        // The chosen ringtone rings on the ring stream.
        Uri ringtone = Uri.parse("content://media/internal/audio/media/44");
        prefs.edit().putBoolean("isRingTone", true).putString("ringToneUri", ringtone.toString()).commit();
        startService(99, 2, 2);
        battery(100, 2, 5);
        assertEquals(ringtone, playing());
        // ringtonePlayer is a static field of the service, read here to check its stream type.
        assertEquals(AudioManager.STREAM_RING, shadowOf(BatteryManageService.ringtonePlayer).getTheAudioStreamType());
        reset();
        // In quiet hours nothing sounds and nothing is posted.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The quiet window runs from the current hour's :00 to :59, so it contains the present
        // time while that hour lasts.
        prefs.edit().putBoolean("nSilentMode", true).putString("nStartTime", hour + ":00").putString("nEndTime", hour + ":59").commit();
        startService(99, 1, 2);
        battery(100, 1, 5);
        assertNull(playing());
        assertNull(posted("channel-complete"));
    }

    @Test
    public void pluginPromptShowsOverLockScreenRingsAndCloses() throws Exception {
        Uri sound = Uri.parse("content://media/internal/audio/media/33");
        // The prompt plays the system notification sound, so it is set to a known uri.
        Settings.System.putString(app.getContentResolver(), Settings.System.NOTIFICATION_SOUND, sound.toString());
        prefs.edit().putBoolean("cableOn", true).commit();
        startService(50, 0, 3);
        // The sticky state is switched to plugged before POWER_CONNECTED, so the prompt reads the
        // 50% level.
        app.sendStickyBroadcast(StartApp.battery(50, 1, 2));
        send(Intent.ACTION_POWER_CONNECTED);
        PluginNotiPinkActivity prompt = open("channel-plugin");
        // FLAG_SHOW_WHEN_LOCKED is what lets the prompt appear over the lock screen.
        assertTrue((prompt.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
        assertEquals("50%", text(prompt, R.id.ratioTxt));
        // The sound is checked only after the looper has advanced 500 ms.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(sound, playing());
        // The prompt closes on wall-clock time, so the test sleeps 2.2 s instead of advancing the
        // looper.
        Thread.sleep(2200);
        assertTrue(prompt.isFinishing());
        // With nSndCnn the prompt stays silent.
        players.clear();
        prefs.edit().putBoolean("nSndCnn", true).commit();
        send(Intent.ACTION_POWER_CONNECTED);
        open("channel-plugin");
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertNull(playing());
    }

    @Test
    public void unplugAlertSoundsAndShowsThePowerOffBar() throws Exception {
        prefs.edit().putBoolean("powOff", true).commit();
        startService(60, 1, 2);
        // plugged 0 in the sticky state makes POWER_DISCONNECTED read as a real unplug.
        app.sendStickyBroadcast(StartApp.battery(60, 0, 3));
        send(Intent.ACTION_POWER_DISCONNECTED);
        assertEquals(R.raw.frog_hongnanpa, playing());
        PinkMainActivity main = open("channel-poweroff");
        // With no pfrt set, the bar names the default frog sound after content_txt_49.
        assertEquals(main.getString(R.string.content_txt_49) + "\nDefault music(frog)", text(main, R.id.txtContentPo));
        assertNull(playing());
        // The power-off screen, when started, names and rings the chosen sound and closes.
        players.clear();
        Uri sound = Uri.parse("content://media/internal/audio/media/55");
        prefs.edit().putString("pfrt", sound.toString()).commit();
        // Built directly rather than from a notification, with pfrt now set to a chosen uri.
        PinkPowerOffActivity screen = Robolectric.buildActivity(PinkPowerOffActivity.class).setup().get();
        assertTrue(text(screen, R.id.txtContentPo).startsWith(screen.getString(R.string.content_txt_49) + "\n"));
        assertEquals(sound, playing());
        screen.findViewById(R.id.btnClosePo).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void lowBatteryIsSpokenOnceUntilPassedAgain() throws Exception {
        // The default locale is marked available in the shadow TTS before speech is set up.
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
        prefs.edit().putBoolean("nTTSModeLowBattery", true).commit();
        startService(21, 0, 3);
        battery(20, 0, 3);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The test calls onInit with SUCCESS itself, and the low-battery text is spoken then.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(app.getString(R.string.content_txt_25), shadowOf(tts).getLastSpokenText());
        // The notification opens a screen that starts BatteryPinkStatusActivity; next() follows
        // that start.
        BatteryPinkStatusActivity status = next(open("channel-battery-low"), BatteryPinkStatusActivity.class);
        assertEquals("20%", text(status, R.id.ratioTxt));
        assertEquals(status.getString(R.string.content_txt_25), text(status, R.id.tv_playState));
        // Staying at 20 raises nothing; rising to 21 on charge re-arms the alert, so dropping to
        // 20 again posts it.
        battery(20, 0, 3);
        assertNull(posted("channel-battery-low"));
        battery(21, 1, 2);
        battery(20, 0, 3);
        assertNotNull(posted("channel-battery-low"));
    }

    @Test
    public void lowBatterySoundAndCustomLevel() throws Exception {
        // The sound instead of speech, at the custom level only, once.
        prefs.edit().putInt("lowbMode", 1).putInt("lowsel", 1).putInt("nClvl", 15).putBoolean("nTTSModeLowBattery", true).commit();
        startService(21, 0, 3);
        battery(20, 0, 3);
        assertNull(posted("channel-battery-low"));
        battery(15, 0, 3);
        assertEquals(R.raw.frog_hongnanpa, playing());
        // With lowbMode 1, no TextToSpeech is created at all, even though nTTSModeLowBattery is
        // on.
        assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());
        next(open("channel-battery-low"), BatteryPinkStatusActivity.class);
        battery(15, 0, 3);
        assertNull(posted("channel-battery-low"));
    }

    @Test
    public void healthAlarmSoundsSirenAndShowsTheHealthScreen() throws Exception {
        // Setting 1 turns on the siren and alert screen; 0 and 2 are covered in the next test.
        prefs.edit().putInt("nBatteryStatusCautionAlert", 1).commit();
        startService(50, 0, 3);
        // While the battery stays overheated, each broadcast restarts the one siren.
        for (int i = 0; i < 3; i++) {
            // Health 3 is BatteryManager.BATTERY_HEALTH_OVERHEAT, which maps to the content_txt_64
            // text checked below.
            app.sendStickyBroadcast(StartApp.battery(50, 0, 3).putExtra("health", 3));
            idle();
        }
        assertEquals(R.raw.koreanpolicesiren, playing());
        assertEquals(app.getString(R.string.content_txt_67) + " | " + app.getString(R.string.content_txt_64),
                posted("channel-danger-alert").extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Opening the notification leads to the alert screen, which shows the health text while
        // the siren stops.
        BatteryPinkStatusAlertActivity screen = next(open("channel-danger-alert"), BatteryPinkStatusAlertActivity.class);
        assertEquals(screen.getString(R.string.content_txt_64), text(screen, R.id.contextTxt));
        assertNull(playing());
    }

    @Test
    public void healthAlarmFollowsTheCautionSetting() throws Exception {
        // 0: notification only, no alert screen on opening it.
        startService(50, 0, 3);
        // Health 7 is BATTERY_HEALTH_COLD; with the setting left at 0, only the notification is
        // posted.
        app.sendStickyBroadcast(StartApp.battery(50, 0, 3).putExtra("health", 7));
        idle();
        // The explicit type argument gives open its type, since its result is only passed to
        // shadowOf.
        assertNull(shadowOf(this.<PinkMainActivity>open("channel-danger-alert")).getNextStartedActivity());
        reset();
        // 2: off.
        prefs.edit().putInt("nBatteryStatusCautionAlert", 2).commit();
        startService(50, 0, 3);
        // Health 5 is BATTERY_HEALTH_OVER_VOLTAGE; with setting 2, neither a notification nor a
        // sound follows.
        app.sendStickyBroadcast(StartApp.battery(50, 0, 3).putExtra("health", 5));
        idle();
        assertNull(posted("channel-danger-alert"));
        assertNull(playing());
    }

    @Test
    public void trickleTimerEndsInTheFullChargeAlert() throws Exception {
        // With bfcm on, the full broadcast starts a timer, and nTrickleTimes 10 makes the alert
        // come 10 minutes later.
        prefs.edit().putBoolean("bfcm", true).putInt("nTrickleTimes", 10).commit();
        startService(99, 1, 2);
        battery(100, 1, 5);
        // At 9 minutes nothing is posted yet; the tenth minute fires the alert.
        ShadowLooper.idleMainLooper(9, TimeUnit.MINUTES);
        assertNull(posted("channel-complete"));
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        assertEquals(R.raw.frog_hongnanpa, playing());
        PinkMainActivity main = open("channel-complete");
        assertNotNull(main.findViewById(R.id.complete_time));
        assertNull(playing());
        // The trickle alert clears bfcm in the prefs.
        assertFalse(prefs.getBoolean("bfcm", true));
    }

    @Test
    public void fastModeReachingTheTargetAlertsAtOnce() throws Exception {
        // With bfcm on and a target of 85, reaching the target alerts at once without a timer,
        // marked "TRICKLE_FULL" instead of "fulled".
        prefs.edit().putBoolean("bfcm", true).putInt("nBatteryLevel", 85).commit();
        startService(84, 1, 2);
        battery(85, 1, 2);
        assertEquals("TRICKLE_FULL", prefs.getString("action", ""));
        assertEquals(R.raw.frog_hongnanpa, playing());
        assertNotNull(((PinkMainActivity) open("channel-complete")).findViewById(R.id.complete_time));
    }
}
