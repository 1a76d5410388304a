/*
 * Tests BatteryManageService's ongoing notification and the watchdog alarm that restarts the
 * service. Battery state is fed in as sticky broadcasts, and the main looper is idled so
 * registered receivers see it. Robolectric only records service starts; startAsked checks each
 * recorded start and runs it, which stands for the system's part. The watchdog helpers read
 * AlarmManager's next scheduled alarm and check its target and trigger time.
 */
package altelix.app.battery.charge.notification;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.FrameLayout;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import altelix.app.battery.charge.notification.common.ServiceAlarmReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Notification ongoing() {
        // 2020 is the id the service posts its ongoing notification under.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(2020);
    }

    private String icon(Notification n) {
        return app.getResources().getResourceEntryName(n.getSmallIcon().getResId());
    }

    private void battery(int level, int plugged, int status) {
        // Sticky, so a service created later still gets the latest state when it registers. The
        // arguments are level, plugged and status.
        app.sendStickyBroadcast(StartApp.battery(level, plugged, status));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The system's part: runs the service start the app asked for. */
    private void startAsked() {
        Intent asked = shadowOf(app).getNextStartedService();
        // Consumes the recorded start and fails unless it targets BatteryManageService.
        assertEquals(BatteryManageService.class.getName(), asked.getComponent().getClassName());
        Robolectric.buildService(BatteryManageService.class, asked).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app starts the service, whose foreground notice follows each battery change. */
    @Test
    public void ongoingNotificationFollowsEachBatteryChange() {
        // bsd 0 with sBatteryStatus 2 selects the c_ icon set, so level 57 gives the icon c_57.
        app.getSharedPreferences("PNK_PREF", 0).edit().putInt("bsd", 0).putInt("sBatteryStatus", 2).commit();
        app.sendStickyBroadcast(StartApp.battery(57, 0, 3));
        StartApp.launch(app);
        Notification n = ongoing();
        assertEquals("smt_ch_bar", n.getChannelId());
        // The notification must carry FLAG_ONGOING_EVENT.
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals("c_57", icon(n));
        // StartApp.describe renders the notification's texts. The level, temperature and voltage
        // each appear in brackets.
        String view = StartApp.describe(app, n);
        assertTrue(view.contains("[57%]") && view.contains("[31℃]") && view.contains("[4.0V]"));
        // A new sticky broadcast alone updates the icon and text; nothing restarts the service.
        battery(23, 1, 2);
        assertEquals("c_23", icon(ongoing()));
        assertTrue(StartApp.describe(app, ongoing()).contains("[23%]"));
        // A rebuild without a new broadcast (the main screen's stop) keeps the temperature.
        app.sendBroadcast(new Intent("altelix.app.battery.charge.notification.STOP_MUSIC").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        // The temperature from the earlier broadcast is still shown after the rebuild.
        assertTrue(StartApp.describe(app, ongoing()).contains("[31℃]"));
    }

    /** sBatteryStatus picks the icon set for the level; bsd 1 lights one gauge bar per 10 %. */
    @Test
    public void iconSetAndGaugeFollowLevel() {
        // sets[i] is the icon prefix for sBatteryStatus i.
        String[] sets = {"nu_", "n_", "c_", "w_"};
        for (int set = 0; set < 4; set++) {
            app.getSharedPreferences("PNK_PREF", 0).edit().putInt("sBatteryStatus", set).commit();
            // The level set*30+5 gives 5, 35, 65 and 95, so each icon set is checked at a
            // different level.
            battery(set * 30 + 5, 0, 3);
            ServiceController<BatteryManageService> c = Robolectric.buildService(BatteryManageService.class).create().startCommand(0, 1);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(sets[set] + (set * 30 + 5), icon(ongoing()));
            // Destroyed so the next round's service starts fresh with the new preference.
            c.destroy();
        }
        // Started before the level-47 broadcast, so the gauge must come from the live update, not
        // from the first read.
        Robolectric.buildService(BatteryManageService.class).create().startCommand(0, 1);
        battery(47, 0, 3);
        // Inflates the RemoteViews into real views so each bar's drawable can be read.
        View v = ongoing().contentView.apply(app, new FrameLayout(app));
        assertTrue(StartApp.texts(v).contains("[47%]"));
        // Level 47 lights floor(47/10) = 4 bars, so bars 1 to 4 are white and 5 to 10 are empty.
        for (int bar = 1; bar <= 10; bar++) {
            ImageView b = v.findViewById(app.getResources().getIdentifier("widet_bar" + bar, "id", app.getPackageName()));
            assertEquals(bar <= 4 ? R.drawable.battery_line_garo_gauge_white_xml : R.drawable.battery_line_garo_gauge_empty_xml,
                    shadowOf(b.getDrawable()).getCreatedFromResId());
        }
        // Plugged is 0, so the plug icon is hidden but keeps its space.
        assertEquals(View.INVISIBLE, v.findViewById(R.id.pluginImage).getVisibility());
    }

    private ShadowAlarmManager alarms() {
        return shadowOf(app.getSystemService(AlarmManager.class));
    }

    /** The watchdog alarm: ServiceAlarmReceiver, 30 minutes from now. */
    private ShadowAlarmManager.ScheduledAlarm watchdog() {
        ShadowAlarmManager.ScheduledAlarm a = alarms().peekNextScheduledAlarm();
        // The alarm's PendingIntent must target ServiceAlarmReceiver.
        assertEquals(ServiceAlarmReceiver.class.getName(), shadowOf(a.operation).getSavedIntent().getComponent().getClassName());
        // 1800000 ms is 30 minutes. A 5-second margin allows for time passing during the test.
        assertTrue(Math.abs(a.getTriggerAtMs() - System.currentTimeMillis() - 1800000) < 5000);
        return a;
    }

    /** Boot, package update and plug-in start the service and arm the watchdog, which restarts it. */
    @Test
    public void startersStartServiceAndArmWatchdog() {
        // Exact alarms are allowed here, so the alarm has an exact trigger time.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        for (String action : new String[]{Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_MY_PACKAGE_REPLACED, Intent.ACTION_POWER_CONNECTED}) {
            app.sendBroadcast(new Intent(action));
            // Moves the main looper clock on by 60 seconds so any delayed work the starters posted
            // runs.
            ShadowLooper.idleMainLooper(60000);
            startAsked();
            // Fires the watchdog; the second startAsked proves the alarm asks for the service
            // again.
            alarms().fireAlarm(watchdog());
            shadowOf(Looper.getMainLooper()).idle();
            startAsked();
        }
    }

    /** The watchdog skips a running service; a stopped service arms it, in a one-hour window without exact alarms. */
    @Test
    public void watchdogRules() {
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, BatteryManageService.class);
        // Reports the service as already running.
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
        new ServiceAlarmReceiver().onReceive(app, new Intent());
        // With the service running, the receiver asks for no start.
        assertNull(shadowOf(app).getNextStartedService());
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // Destroying the service arms the watchdog at 30 minutes.
        Robolectric.buildService(BatteryManageService.class).create().destroy();
        watchdog();
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        Robolectric.buildService(BatteryManageService.class).create().destroy();
        // Without exact-alarm permission the alarm is set with a 3600000 ms (one-hour) window
        // instead.
        assertEquals(3600000, alarms().peekNextScheduledAlarm().getWindowLengthMs());
    }
}
