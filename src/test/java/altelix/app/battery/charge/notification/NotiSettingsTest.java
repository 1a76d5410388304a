/*
 * Robolectric tests drive the notification, trickle-time, caution and voice-alert screens, then
 * check the PNK_PREF keys they write and the other effects: the bar notification after a service
 * restart, the activities and pickers they start, and which views they show. Every screen writes
 * to the same preferences file that the tests read back. Rows are found by their visible text
 * through the static click helper from SettingsTest. restartedNotification needs a strict order:
 * the screen must first stop the service and then ask for it again, and only then does the helper
 * run that start and read what was posted.
 */
package altelix.app.battery.charge.notification;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static altelix.app.battery.charge.notification.SettingsTest.click;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Notification settings, trickle time and caution choice, voice alert settings. */
@RunWith(RobolectricTestRunner.class)
public class NotiSettingsTest {
    /**
     * The Robolectric application for this test; its services, notifications and preferences are
     * what the screens under test act on.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Mode 0 is MODE_PRIVATE. This is the file the screens save to, so every assert reads back
     * exactly what a control stored.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("PNK_PREF", 0);

    /**
     * setup() drives the activity to resumed and visible, so its views and click listeners exist
     * before any performClick.
     */
    private <T extends Activity> T open(Class<T> c) {
        return Robolectric.buildActivity(c, new Intent(app, c)).setup().get();
    }

    /** Runs the service the screen started and returns the bar notification's icon and layout. */
    private String restartedNotification() {
        // Fails unless the screen stopped the service first. The call also consumes that stop
        // record, so each call checks a fresh restart.
        assertNotNull(shadowOf(app).getNextStoppedService());
        // Robolectric only records startService, so the test runs onCreate and onStartCommand
        // itself with the recorded intent (flags 0, startId 1).
        Robolectric.buildService(BatteryManageService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // Runs the work queued on the main looper so the foreground notification is posted before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the first active notification, which relies on the service posting exactly one.
        Notification n = app.getSystemService(NotificationManager.class).getActiveNotifications()[0].getNotification();
        // Joins the icon and layout resource names with a space. For example, with level 57, icon
        // set c_ and layout view_notification_2 the result is "c_57 view_notification_2".
        return app.getResources().getResourceEntryName(n.getSmallIcon().getResId()) + " "
                + app.getResources().getResourceEntryName(n.contentView.getLayoutId());
    }

    @Test
    public void iconStyleAndLayoutAreSavedAndTheNotificationChanges() {
        // A sticky broadcast at level 57, so the restarted service can read the level and the icon
        // name ends in 57.
        app.sendStickyBroadcast(StartApp.battery(57, 1, 2));
        NotiPinkActivity a = open(NotiPinkActivity.class);
        ((RadioGroup) a.findViewById(R.id.radioGroup)).getChildAt(2).performClick();
        assertEquals(2, prefs.getInt("sBatteryStatus", -1));
        assertEquals("c_57 view_notification_2", restartedNotification());
        ((RadioGroup) a.findViewById(R.id.radioGroup2)).getChildAt(0).performClick();
        assertEquals(0, prefs.getInt("bsd", -1));
        assertEquals("c_57 noti_battery", restartedNotification());
    }

    @Test
    public void colourPickerSavesSbiOnlyAfterAPick() {
        NotiPinkActivity a = open(NotiPinkActivity.class);
        click(a, "Notification colour");
        Dialog d = ShadowDialog.getLatestDialog();
        // Apply before any colour is chosen must leave the dialog open and save nothing.
        d.findViewById(R.id.linearLayout4).performClick();
        assertTrue("apply without a pick does nothing", d.isShowing());
        // Choosing color7 and then applying saves sbi 7, closes the dialog, repaints the preview
        // with color_xml_7 and asks for the service to start.
        d.findViewById(R.id.color7).performClick();
        d.findViewById(R.id.linearLayout4).performClick();
        assertEquals(7, prefs.getInt("sbi", -1));
        assertFalse(d.isShowing());
        assertEquals(R.drawable.color_xml_7, shadowOf(a.currentColorView.getBackground()).getCreatedFromResId());
        assertNotNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void channelLinkOpensTheBarNotificationsChannel() {
        app.sendStickyBroadcast(StartApp.battery(57, 1, 2));
        // The main screen is launched before the notification screen, so the channel id in the
        // settings intent can be looked up.
        StartApp.launch(app);
        NotiPinkActivity a = open(NotiPinkActivity.class);
        a.findViewById(R.id.setting_btn).performClick();
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("android.settings.CHANNEL_NOTIFICATION_SETTINGS", r.intent.getAction());
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // The intent's channel id must name a channel that really exists in the
        // NotificationManager.
        assertNotNull(nm.getNotificationChannel(r.intent.getStringExtra("android.provider.extra.CHANNEL_ID")));
        // Coming back while notifications are enabled stores enableNoti true.
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, null);
        assertTrue(prefs.getBoolean("enableNoti", false));
        // With notifications turned off, the same result shows a dialog instead. Its confirm
        // button opens the app-wide notification settings rather than the single channel.
        shadowOf(nm).setNotificationsEnabled(false);
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonConfirm).performClick();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void trickleTimeIsSavedInTensFrom10To120() {
        PinkForTrickleActivity t = open(PinkForTrickleActivity.class);
        // Progress is stored in whole tens rounded down: 57 becomes 50, saved and shown as "50
        // min".
        t.trickleSeekBar.setProgress(57);
        assertEquals(50, prefs.getInt("nTrickleTimes", -1));
        assertEquals("50 min", t.trickleTimesText.getText().toString());
        // From 50, eight presses would reach 130, but the value stops at 120.
        for (int i = 0; i < 8; i++) click(t, "+");
        assertEquals(120, prefs.getInt("nTrickleTimes", -1));
        // From 120, twelve presses would reach 0, but the value stops at 10.
        for (int i = 0; i < 12; i++) click(t, "-");
        assertEquals(10, prefs.getInt("nTrickleTimes", -1));
    }

    @Test
    public void cautionChoiceIsSavedAndShownInSettings() {
        CautionPinkActivity c = open(CautionPinkActivity.class);
        // "Off" is saved as nBatteryStatusCautionAlert 2.
        click(c, "Off");
        assertEquals(2, prefs.getInt("nBatteryStatusCautionAlert", -1));
        click(c, "Back");
        assertEquals(SettingActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
        // A freshly opened settings screen reads the saved choice and shows it as content_txt_33.
        assertEquals(app.getString(R.string.content_txt_33), open(SettingActivity.class).cautionStatusText.getText().toString());
    }

    @Test
    public void voiceLevelSwitchesAndCustomThresholdAreSaved() {
        PinkSpeakActivity p = open(PinkSpeakActivity.class);
        String sound = p.ringtoneNameText.getText().toString();
        // One click on each of the four checkboxes turns on its matching nTTSMode key, in the same
        // order as the key list below.
        for (int id : new int[]{R.id.checkBox4, R.id.checkBox3, R.id.checkBox5, R.id.checkBox6}) p.findViewById(id).performClick();
        for (String key : new String[]{"nTTSModeFirstBattery", "nTTSModeLowBattery", "nTTSModeVeryLowBattery", "nTTSModeVeryVeryLowBattery"}) {
            assertTrue(key, prefs.getBoolean(key, false));
        }
        assertEquals(app.getString(R.string.cont_txt_30_1), p.firstBatteryText.getText().toString());
        // Changing the checkboxes must not touch the sound name label.
        assertEquals("the sound label stays", sound, p.ringtoneNameText.getText().toString());
        // rbcust saves lowsel 1 and shows the gauge used for the custom threshold.
        p.findViewById(R.id.rbcust).performClick();
        assertEquals(1, prefs.getInt("lowsel", -1));
        assertEquals(View.VISIBLE, p.gaugeLayout.getVisibility());
        click(p, "+");
        // After one "+" the saved threshold is 6, and the label puts "6%" into the cont_35 format.
        assertEquals(6, prefs.getInt("nClvl", -1));
        assertEquals(String.format(app.getString(R.string.cont_35), "6%"), p.levelText.getText().toString());
    }

    @Test
    public void speakOrSoundAndTheLowBatterySoundPickerAreSaved() {
        // Seeds lbru so the picker can be checked to open on this sound.
        prefs.edit().putString("lbru", "content://media/internal/audio/media/3").commit();
        PinkSpeakActivity p = open(PinkSpeakActivity.class);
        // rbringtone saves lowbMode 1 and shows the extra sound settings. rbttl later switches
        // both back.
        p.findViewById(R.id.rbringtone).performClick();
        assertEquals(1, prefs.getInt("lowbMode", -1));
        assertEquals(View.VISIBLE, p.nightSettingLayout.getVisibility());
        p.findViewById(R.id.lowbtn).performClick();
        ShadowActivity.IntentForResult r = shadowOf(p).getNextStartedActivityForResult();
        // The sound picker uses request code 777, as the power-off picker on the settings screen
        // also does.
        assertEquals(777, r.requestCode);
        assertEquals(Uri.parse("content://media/internal/audio/media/3"), r.intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI));
        Uri picked = Uri.parse("content://media/internal/audio/media/8");
        // Only the URI returned by the picker is saved to lbru; the sound seeded earlier is
        // replaced.
        shadowOf(p).receiveResult(r.intent, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, picked));
        assertEquals(picked.toString(), prefs.getString("lbru", ""));
        p.findViewById(R.id.rbttl).performClick();
        assertEquals(0, prefs.getInt("lowbMode", -1));
        assertEquals(View.GONE, p.nightSettingLayout.getVisibility());
    }
}
