/*
 * Tests SettingActivity: each control shows its saved PNK_PREF value on open and writes its key
 * back when used. Tests seed preferences, open the screen, act on it, then check preferences,
 * views, started activities and services, dialogs, audio and vibration. The static find and click
 * helpers locate a row by its visible text and click its clickable ancestor; the other test
 * classes reuse them.
 */
package altelix.app.battery.charge.notification;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen loads every control from PNK_PREF and writes its key back. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("PNK_PREF", 0);

    /** The settings screen as PinkMainActivity.onBtnSettingClicked starts it. */
    private SettingActivity open() {
        // The explicit intent matches the one the main screen sends.
        return Robolectric.buildActivity(SettingActivity.class, new Intent(app, SettingActivity.class)).setup().get();
    }

    /** The view showing text, or its first clickable parent (the rows bind android:onClick). */
    static View find(View v, String text) {
        // contentEquals compares against any CharSequence, so styled text also matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            while (!v.isClickable()) v = (View) v.getParent();
            return v;
        }
        // The bound is re-checked each pass, so a view that is not a group is skipped with no
        // children searched. The search is depth-first and returns the first match.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        // null means no view in this subtree shows the text.
        return null;
    }

    static void click(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        // Uses the text as the failure message, so a missing row is named.
        assertNotNull(text, v);
        v.performClick();
    }

    @Test
    public void opensWithSavedValuesAndControlsWriteTheirKeys() {
        // Seeds one value for each kind of control to check that the screen loads it on open.
        prefs.edit().putInt("nAlertMode", 1).putInt("nVibrateVal", 3).putInt("nBatteryLevel", 90)
                .putBoolean("nrelCharging", true).putBoolean("powOff", true).putInt("nTrickleTimes", 30).commit();
        SettingActivity s = open();
        // nAlertMode 1 checks radioBtn1 and shows relativeLayout6.
        assertTrue(((CompoundButton) s.findViewById(R.id.radioBtn1)).isChecked());
        assertEquals(View.VISIBLE, s.findViewById(R.id.relativeLayout6).getVisibility());
        // nVibrateVal 3 checks radioButton6.
        assertTrue(((CompoundButton) s.findViewById(R.id.radioButton6)).isChecked());
        assertEquals(90, s.batteryLevelSeekBar.getProgress());
        assertTrue(s.realFullCheckBox.isChecked());
        assertTrue(s.powerOffToggle.isChecked());
        assertEquals("30 min", s.trickleTimesText.getText().toString());

        // radioButton4 saves nAlertMode 2.
        s.findViewById(R.id.radioButton4).performClick();
        assertEquals(2, prefs.getInt("nAlertMode", -1));
        s.batteryLevelSeekBar.setProgress(80);
        // "+" from 80 saves 81 and also stores nIsAlarm false.
        s.onBLPlusBtnClicked(null);
        assertEquals(81, prefs.getInt("nBatteryLevel", -1));
        assertFalse(prefs.getBoolean("nIsAlarm", true));
        s.realFullCheckBox.performClick();
        assertFalse(prefs.getBoolean("nrelCharging", true));
        // Pairs each toggle's view id with the preference key it writes.
        Object[][] toggles = {{R.id.repeat_toggle, "nIsRepeat"}, {R.id.toggle_2, "nNotificationMode"},
                {R.id.toggle_3, "nPickupMode"}, {R.id.toggle_4, "powOff"}, {R.id.toggle_7, "nSndCnn"}, {R.id.toggle_8, "iearcnn"}};
        for (Object[] t : toggles) {
            CompoundButton b = s.findViewById((Integer) t[0]);
            b.performClick();
            // The default is the opposite of the toggle state, so a key that was never written
            // fails.
            assertEquals((String) t[1], b.isChecked(), prefs.getBoolean((String) t[1], !b.isChecked()));
        }
    }

    @Test
    public void autoStartAndCablePromptExcludeEachOther() {
        SettingActivity s = open();
        // Auto-start and the cable prompt exclude each other: turning one on clears the other's
        // key and unchecks its toggle.
        s.autoExecToggle.performClick();
        assertTrue(prefs.getBoolean("autoExecMode", false));
        s.cableConnectToggle.performClick();
        assertTrue(prefs.getBoolean("cableOn", false));
        assertFalse(prefs.getBoolean("autoExecMode", true));
        assertFalse(s.autoExecToggle.isChecked());
        s.autoExecToggle.performClick();
        assertFalse(prefs.getBoolean("cableOn", true));
        assertFalse(s.cableConnectToggle.isChecked());
    }

    private static void pickTime(int hour, int minute) {
        // Sets the latest picker and presses OK, as a user would.
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        d.updateTime(hour, minute);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void quietHoursWithBothTimePickers() {
        SettingActivity s = open();
        s.startTimeButton.performClick();
        // No dialog at all is the proof that the picker did not open.
        assertNull("no picker while quiet hours are off", ShadowDialog.getLatestDialog());
        s.silentModeToggle.performClick();
        assertTrue(prefs.getBoolean("nSilentMode", false));
        assertEquals(View.VISIBLE, s.startTimeButton.getVisibility());
        s.startTimeButton.performClick();
        pickTime(7, 5);
        s.endTimeButton.performClick();
        pickTime(21, 30);
        // Saved as two-digit "HH:mm", so 7:05 becomes "07:05".
        assertEquals("07:05", prefs.getString("nStartTime", ""));
        assertEquals("21:30", prefs.getString("nEndTime", ""));
        s.silentModeToggle.performClick();
        assertFalse(prefs.getBoolean("nSilentMode", true));
        // Turning quiet hours off hides the time buttons but keeps their space.
        assertEquals(View.INVISIBLE, s.endTimeButton.getVisibility());
    }

    @Test
    public void alarmVolumePlaysPreviewAndIsRestoredOnLeaving() {
        // Gives ShadowMediaPlayer a 3000 ms length for the raw sound, so the preview can prepare
        // and play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.frog_hongnanpa),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        AudioManager am = app.getSystemService(AudioManager.class);
        // Stream volume 4 is the value the screen must put back when it is left.
        am.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
        SettingActivity s = open();
        s.onPlusBtnClicked(null);
        // "+" saves 11 and applies it to the music stream.
        assertEquals(11, prefs.getInt("nVolume", -1));
        assertEquals(11, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(s.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, s.motionImage.getVisibility());
        // On completion the screen drops its player, leaving the field null, and hides the
        // animation.
        shadowOf(s.mediaPlayer).invokeCompletionListener();
        assertNull(s.mediaPlayer);
        assertEquals(View.GONE, s.motionImage.getVisibility());
        s.onBackPressed();
        // Back restores the volume from before the screen opened and returns to the main screen.
        assertEquals(4, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(PinkMainActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void vibrationPatternPreviewStopsWhenTheScreenCloses() {
        // Seeds nAlertMode 2 before opening.
        prefs.edit().putInt("nAlertMode", 2).commit();
        ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity s = c.get();
        s.findViewById(R.id.radioButton6).performClick();
        assertEquals(3, prefs.getInt("nVibrateVal", -1));
        // radioButton6 saves nVibrateVal 3 and starts a 7000 ms preview.
        assertEquals(7000, shadowOf(s.vibrator).getMilliseconds());
        s.findViewById(R.id.radioButton2).performClick();
        assertEquals(1, prefs.getInt("nVibrateVal", -1));
        // Repeat index 0 loops the pattern from its start, so it runs until cancelled.
        assertEquals(0, shadowOf(s.vibrator).getRepeat());
        assertTrue(shadowOf(s.vibrator).isVibrating());
        // Leaves for the trickle screen; the vibration only stops when the settings screen is
        // destroyed.
        click(s, "Trickle charge time");
        c.pause().stop().destroy();
        assertFalse(shadowOf(s.vibrator).isVibrating());
    }

    @Test
    public void powerOffRingtonePickerShowsAndSavesPfrt() {
        Uri old = Uri.parse("content://media/internal/audio/media/5");
        // The picker must open on pfrt, not on ringToneUri.
        prefs.edit().putString("pfrt", old.toString()).putString("ringToneUri", "content://media/internal/audio/media/9").commit();
        SettingActivity s = open();
        s.ringtoneButton.performClick();
        ShadowActivity.IntentForResult r = shadowOf(s).getNextStartedActivityForResult();
        // Request code 777, the same as the low-battery sound picker.
        assertEquals(777, r.requestCode);
        assertEquals(old, r.intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI));
        Uri picked = Uri.parse("content://media/internal/audio/media/7");
        // The picked URI replaces pfrt.
        shadowOf(s).receiveResult(r.intent, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, picked));
        assertEquals(picked.toString(), prefs.getString("pfrt", ""));
    }

    @Test
    public void batteryOptimisationExemptionIsAskedAndShown() {
        SettingActivity s = open();
        assertFalse(s.batteryOptiToggle.isChecked());
        s.batteryOptiToggle.performClick();
        ShadowActivity.IntentForResult r = shadowOf(s).getNextStartedActivityForResult();
        // Asks the system to exempt the app by sending its package: URI.
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, r.intent.getAction());
        assertEquals("package:" + app.getPackageName(), r.intent.getDataString());
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        // Once the exemption is granted, the result re-reads it. The toggle then turns on, shows
        // c_13 and starts the service.
        shadowOf(s).receiveResult(r.intent, Activity.RESULT_OK, null);
        assertTrue(s.batteryOptiToggle.isChecked());
        assertEquals(app.getString(R.string.c_13), s.batteryOptiText.getText().toString());
        assertEquals(BatteryManageService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void darkThemeRestartsTheScreenThemed() {
        SettingActivity s = open();
        s.themeToggle.performClick();
        // bcc stores the dark theme. The screen finishes, starts the service and relaunches
        // itself.
        assertTrue(prefs.getBoolean("bcc", false));
        assertTrue(s.isFinishing());
        assertNotNull(shadowOf(app).getNextStartedService());
        Intent next = shadowOf(s).getNextStartedActivity();
        SettingActivity t = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
        TypedArray a = t.getTheme().obtainStyledAttributes(new int[]{android.R.attr.isLightTheme});
        // The relaunched screen's theme is not light, and its toggle reads bcc as on.
        assertFalse(a.getBoolean(0, true));
        assertTrue(t.themeToggle.isChecked());
    }

    @Test
    public void rowsOpenTheOtherScreens() {
        // Each row's text paired with the screen it must open.
        Object[][] rows = {{"Trickle charge time", PinkForTrickleActivity.class}, {"Notification", NotiPinkActivity.class},
                {"Battery health alert", CautionPinkActivity.class}, {"Low battery alert", PinkSpeakActivity.class},
                {"Language", LanguagePinkActivity.class}, {"Privacy policy", PinkWebActivity.class}, {"Back", PinkMainActivity.class}};
        for (Object[] row : rows) {
            // A new screen for each row, because every click navigates away.
            SettingActivity s = open();
            click(s, (String) row[0]);
            Intent i = shadowOf(s).getNextStartedActivity();
            assertEquals((String) row[0], ((Class<?>) row[1]).getName(), i.getComponent().getClassName());
        }
        SettingActivity s = open();
        click(s, "App info");
        // App info opens the system app-details page.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(s).getNextStartedActivity().getAction());
    }

    @Test
    public void musicPickerIsReachedWithTheMediaPermission() {
        SettingActivity s = open();
        click(s, "Change");
        ShadowActivity.PermissionsRequest req = shadowOf(s).getLastRequestedPermission();
        // "Change" first asks only for READ_MEDIA_AUDIO.
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_AUDIO}, req.requestedPermissions);
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        // 0 is PERMISSION_GRANTED. A grant opens MusicPinkActivity, with parentview SETTING
        // marking where it came from.
        s.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[]{0});
        Intent i = shadowOf(s).getNextStartedActivity();
        assertEquals(MusicPinkActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("SETTING", i.getStringExtra("parentview"));
    }
}
