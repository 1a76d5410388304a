/*
 * Launches the main screen under Robolectric with sticky battery broadcasts and checks what it
 * shows and starts: gauge bars, the details dialog, fast charging stages, the notification
 * permission flow, menu targets and the exit dialog. Helpers tap a view by its visible text,
 * climbing to the clickable parent, and idle the main looper after every click or broadcast so
 * posted work has run before any assertion. Intents the screen starts are read back from the
 * shadow application or activity, each consumed once. Outside apps are faked by registering
 * components in the shadow package manager.
 */
package altelix.app.battery.charge.notification;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import static android.Manifest.permission.POST_NOTIFICATIONS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The view showing text (or its clickable parent row), as the user taps it. */
    static View tap(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the string, ignoring case, and
        // the first match is used; with no match get(0) throws IndexOutOfBoundsException.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View v = found.get(0);
        // Labels are often plain TextViews inside a clickable row, so the walk climbs parents
        // until it reaches the view that handles the click.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        // Idling runs whatever the click posted, such as showing a dialog, before the caller
        // looks.
        shadowOf(Looper.getMainLooper()).idle();
        return v;
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static int resId(Drawable d) {
        // Robolectric records the resource a drawable was created from, so tests compare
        // backgrounds by resource id instead of by pixels.
        return shadowOf(d).getCreatedFromResId();
    }

    private void battery(Intent broadcast) {
        // Sticky, so a screen launched afterwards still reads this state; idling delivers it to
        // receivers already registered.
        app.sendStickyBroadcast(broadcast);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private PinkMainActivity launcherStart() {
        // The launcher intent makes the activity start as it would from the home screen.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(PinkMainActivity.class, launcher).setup().get();
    }

    private void assertMonitoringStarted() {
        // The monitoring service must be the first start recorded; getNextStartedService consumes
        // it, so a later call sees the next one.
        assertEquals(BatteryManageService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // No alarm is set at once; the test expects one only after the main looper has run up to
        // 60 seconds of delayed work.
        assertNull(alarms.peekNextScheduledAlarm());
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        // The scheduled PendingIntent must target ServiceAlarmReceiver.
        assertEquals("altelix.app.battery.charge.notification.common.ServiceAlarmReceiver",
                shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void launchShowsBatteryStateAndStartsMonitoring() {
        // Level 47 with plug type 2, shown as USB; the test expects bar 4 filled, bar 5 animated,
        // and bars 6 and 10 empty.
        battery(StartApp.battery(47, 2, 2));
        // Granted beforehand, so launch goes straight to monitoring instead of asking.
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS);
        PinkMainActivity a = launcherStart();
        assertEquals("47%", a.ratioText.getText().toString());
        assertEquals("USB", a.chargeTypeText.getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.imageView6).getVisibility());
        assertNotNull(a.batteryBar5.getAnimation());
        assertEquals(R.drawable.battery_line_sero_gauge_xml, resId(a.batteryBar4.getBackground()));
        assertNull(a.batteryBar6.getBackground());
        assertNull(a.batteryBar10.getBackground());
        assertMonitoringStarted();

        // Unplugged at 23%: no plug text, imageView6 hidden, bar 2 the top filled bar, and bar 3
        // neither filled nor animated.
        battery(StartApp.battery(23, 0, 3));
        assertEquals("23%", a.ratioText.getText().toString());
        assertEquals("", a.chargeTypeText.getText().toString());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.imageView6).getVisibility());
        assertNull(a.batteryBar3.getBackground());
        assertNull(a.batteryBar3.getAnimation());
        assertEquals(R.drawable.battery_line_sero_gauge_xml, resId(a.batteryBar2.getBackground()));

        // Plug type 1 is shown as AC charger, and 97% fills up to bar 10.
        battery(StartApp.battery(97, 1, 2));
        assertEquals("AC charger", a.chargeTypeText.getText().toString());
        assertEquals(R.drawable.battery_line_sero_gauge_xml, resId(a.batteryBar10.getBackground()));
    }

    @Test
    public void notificationRequestAndEachAnswer() {
        battery(StartApp.battery(60, 1, 2));
        // With notifications off, launch shows the request dialog and starts no service.
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        PinkMainActivity a = launcherStart();
        assertNull(shadowOf(app).getNextStartedService());
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.c_14), text(notice, R.id.contentTextView2));
        notice.findViewById(R.id.bunConfirm).performClick();
        assertFalse(notice.isShowing());
        // The answers below are fed back under the same request code, 1010.
        assertEquals(1010, shadowOf(a).getLastRequestedPermission().requestCode);
        assertEquals(POST_NOTIFICATIONS, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        String[] asked = {POST_NOTIFICATIONS};

        // -1 is PERMISSION_DENIED; while a rationale may still be shown, a denial only shows the
        // info_2 toast.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(POST_NOTIFICATIONS, true);
        a.onRequestPermissionsResult(1010, asked, new int[]{-1});
        assertEquals(app.getString(R.string.info_2), ShadowToast.getTextOfLatestToast());

        // Denied with no rationale left, the app offers the app notification settings page instead
        // and still starts nothing.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(POST_NOTIFICATIONS, false);
        a.onRequestPermissionsResult(1010, asked, new int[]{-1});
        Dialog question = ShadowDialog.getLatestDialog();
        question.findViewById(R.id.buttonConfirm).performClick();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", shadowOf(a).getNextStartedActivity().getAction());
        assertNull(shadowOf(app).getNextStartedService());

        // 0 is PERMISSION_GRANTED; the shadow grant makes any later permission check agree with
        // this result.
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS);
        a.onRequestPermissionsResult(1010, asked, new int[]{0});
        assertMonitoringStarted();
    }

    @Test
    public void detailsDialogShowsBroadcastValues() {
        battery(StartApp.battery(47, 2, 2));
        PinkMainActivity a = StartApp.launch(app);
        View root = a.getWindow().getDecorView();
        tap(root, "Details");
        Dialog d = ShadowDialog.getLatestDialog();
        // With the intent's default temperature, the dialog shows 31.0 ℃ and 87.8 ℉, since 31 × 9
        // / 5 + 32 = 87.8.
        assertEquals("31.0\u2103", text(d, R.id.battery_temper));
        assertEquals("87.8\u2109", text(d, R.id.battery_temper2));
        assertEquals("4.0V", text(d, R.id.battery_volt));
        assertEquals("Good", text(d, R.id.battery_status));
        assertEquals("Li-ion", text(d, R.id.battery_type));
        assertTrue(text(d, R.id.battery_capacity).endsWith(" mAh"));
        d.findViewById(R.id.btn_close).performClick();
        assertFalse(d.isShowing());

        // Temperature comes in tenths of a degree and voltage in millivolts: 455 gives 45.5 ℃ and
        // 45.5 × 9 / 5 + 32 = 113.9 ℉, and 4368 mV rounds to 4.4 V at one decimal.
        battery(StartApp.battery(47, 2, 2).putExtra("health", 3).putExtra("temperature", 455).putExtra("voltage", 4368));
        tap(root, "Details");
        d = ShadowDialog.getLatestDialog();
        assertEquals("45.5\u2103", text(d, R.id.battery_temper));
        assertEquals("113.9\u2109", text(d, R.id.battery_temper2));
        assertEquals("4.4V", text(d, R.id.battery_volt));
        assertEquals(app.getString(R.string.content_txt_10), text(d, R.id.battery_status));
        // Health 3 shows the content_txt_10 text in opaque red, ARGB 0xFFFF0000.
        assertEquals(0xFFFF0000, ((TextView) d.findViewById(R.id.battery_status)).getCurrentTextColor());
    }

    @Test
    public void fastChargingModeOnByLevelAndOff() {
        battery(StartApp.battery(23, 0, 3));
        PinkMainActivity a = StartApp.launch(app);
        View root = a.getWindow().getDecorView();
        // Unplugged at 23%, the mode does not start: a dialog shows content_txt_41 and bfcm stays
        // false.
        tap(root, "Fast charging mode");
        assertEquals(app.getString(R.string.content_txt_41), text(ShadowDialog.getLatestDialog(), R.id.txt_content));
        assertFalse(a.prefs.getBoolean("bfcm", false));

        // Plugged in at 85%, the tap turns the mode on: bfcm is saved true, the button shows the
        // stop icon and the stage layout appears.
        battery(StartApp.battery(85, 1, 2));
        tap(root, "Fast charging mode");
        assertTrue(a.getSharedPreferences("PNK_PREF", 0).getBoolean("bfcm", false));
        assertEquals(R.drawable.baseline_stop_white_48, resId(a.findViewById(R.id.start_btn).getBackground()));
        assertEquals(View.VISIBLE, a.healthChargeLayout.getVisibility());
        // Stages light up in turn as the level rises: 86% animates the fast stage, 95% moves to
        // the full stage, and 100% with third argument 5 moves to trickle and shows a dialog
        // starting with cont_7.
        battery(StartApp.battery(86, 1, 2));
        assertEquals(R.drawable.health_charge_progress, resId(a.fastChargeLayout.getBackground()));
        assertNotNull(a.fastChargeLayout.getAnimation());
        battery(StartApp.battery(95, 1, 2));
        assertEquals(R.drawable.health_charge_default, resId(a.fastChargeLayout.getBackground()));
        assertEquals(R.drawable.health_charge_progress, resId(a.fastChargeFullLayout.getBackground()));
        battery(StartApp.battery(100, 1, 5));
        assertEquals(R.drawable.health_charge_default, resId(a.fastChargeFullLayout.getBackground()));
        assertEquals(R.drawable.health_charge_progress, resId(a.fastChargeTrickleLayout.getBackground()));
        assertTrue(text(a.currentDialog, R.id.txtContent2).startsWith(app.getString(R.string.cont_7)));
        assertTrue(a.currentDialog.isShowing());

        // Tapping again turns the mode off, restores the bolt icon and clears the trickle
        // highlight.
        tap(root, "Fast charging mode");
        assertFalse(a.getSharedPreferences("PNK_PREF", 0).getBoolean("bfcm", true));
        assertEquals(R.drawable.baseline_offline_bolt_white_48, resId(a.findViewById(R.id.start_btn).getBackground()));
        assertEquals(R.drawable.health_charge_default, resId(a.fastChargeTrickleLayout.getBackground()));
        // A further tap at 100% does not start the mode again; it shows info_contents_txt_5
        // instead.
        tap(root, "Fast charging mode");
        assertEquals(app.getString(R.string.info_contents_txt_5), text(ShadowDialog.getLatestDialog(), R.id.txt_content));
        assertFalse(a.prefs.getBoolean("bfcm", false));
    }

    @Test
    public void menuRowsOpenTheirTargets() throws Exception {
        battery(StartApp.battery(47, 2, 2));
        PinkMainActivity a = StartApp.launch(app);
        View root = a.getWindow().getDecorView();
        String pkg = app.getPackageName();

        tap(root, "Menu");
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.historyTxt).performClick();
        assertEquals(ChargePinkLogActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Choosing a row also dismisses the menu.
        assertFalse(menu.isShowing());

        tap(root, "Menu");
        ShadowDialog.getLatestDialog().findViewById(R.id.rateTxt).performClick();
        assertEquals("market://details?id=" + pkg, shadowOf(a).getNextStartedActivity().getDataString());

        tap(root, "Menu");
        menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.feedbackTxt).performClick();
        // No app handles the feedback intent yet, so nothing starts and the menu stays open.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(menu.isShowing());
        // A fake mail activity that accepts ACTION_SEND of text/plain gives the chooser a target.
        ComponentName mail = new ComponentName("mail.app", "mail.app.Compose");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("text/plain");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mail, send);
        menu.findViewById(R.id.feedbackTxt).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        // The chooser wraps the real send intent in EXTRA_INTENT; it must be addressed to the fake
        // component and its subject must carry the version tag.
        Intent mailIntent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(mail, mailIntent.getComponent());
        assertEquals("support@mail.example", mailIntent.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mailIntent.getStringExtra(Intent.EXTRA_SUBJECT).contains("[v.1.0|"));
        assertFalse(menu.isShowing());

        tap(root, "Menu");
        ShadowDialog.getLatestDialog().findViewById(R.id.shareAppTxt).performClick();
        chooser = shadowOf(a).getNextStartedActivity();
        // The share text names the app and its store page for this package.
        assertEquals("'Battery Charge Alarm' - https://play.google.com/store/apps/details?id=" + pkg,
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        tap(root, "Menu");
        ShadowDialog.getLatestDialog().findViewById(R.id.fixnotWorking).performClick();
        Intent help = shadowOf(a).getNextStartedActivity();
        assertEquals(PinkWebActivity.class.getName(), help.getComponent().getClassName());
        // The help row opens the in-app web screen with the ACTION extra set to HELP.
        assertEquals("HELP", help.getStringExtra("ACTION"));

        tap(root, "Menu");
        menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.btnClose).performClick();
        assertFalse(menu.isShowing());
    }

    @Test
    public void exitDialogSettingsAndBatteryUsageButtons() {
        battery(StartApp.battery(47, 2, 2));
        PinkMainActivity a = StartApp.launch(app);
        View root = a.getWindow().getDecorView();

        // Back does not leave at once; it shows the banner dialog.
        a.onBackPressed();
        assertTrue(a.bannerDialog.isShowing());
        // The review row sets irnd and opens the store page.
        a.bannerDialog.findViewById(R.id.review_layout).performClick();
        assertTrue(a.prefs.getBoolean("irnd", false));
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(a).getNextStartedActivity().getDataString());
        // linearLayout3 dismisses the dialog and keeps the screen.
        a.bannerDialog.findViewById(R.id.linearLayout3).performClick();
        assertFalse(a.bannerDialog.isShowing());
        assertFalse(a.isFinishing());

        tap(root, "Battery use");
        // Without an activity for POWER_USAGE_SUMMARY the button starts nothing.
        assertNull(shadowOf(a).getNextStartedActivity());
        Intent usage = new Intent("android.intent.action.POWER_USAGE_SUMMARY");
        ComponentName settings = new ComponentName("com.android.settings", "com.android.settings.PowerUsage");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(settings);
        IntentFilter usageFilter = new IntentFilter(usage.getAction());
        usageFilter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(settings, usageFilter);
        // Once a handler exists, both buttons and the gauge open the same usage summary.
        for (String button : new String[]{"Battery use", "Battery settings"}) {
            tap(root, button);
            assertEquals(usage.getAction(), shadowOf(a).getNextStartedActivity().getAction());
        }
        a.findViewById(R.id.gauge).performClick();
        assertEquals(usage.getAction(), shadowOf(a).getNextStartedActivity().getAction());

        tap(root, "Exit");
        assertTrue(a.bannerDialog.isShowing());
        // linearLayout4 closes the dialog and finishes the screen.
        a.bannerDialog.findViewById(R.id.linearLayout4).performClick();
        assertFalse(a.bannerDialog.isShowing());
        assertTrue(a.isFinishing());

        // A new main screen is launched because the previous one is finishing; Settings then
        // finishes it as well.
        battery(StartApp.battery(47, 2, 2));
        a = StartApp.launch(app);
        tap(a.getWindow().getDecorView(), "Settings");
        assertEquals(SettingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
