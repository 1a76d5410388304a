/*
 * Drives the app with battery and power broadcasts under Robolectric, then reads the charge log
 * screen's two lists as text to check what was recorded. send and charge deliver each intent and
 * then wait for the app's background writes through settle, so every assertion reads state that is
 * already stored. rows turns a list into one line per row, and tabs reads both lists, so each test
 * compares plain strings.
 */
package altelix.app.battery.charge.notification;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Charge rows on unplug, caution rows on a health alarm, the two log tabs and delete all. */
@RunWith(RobolectricTestRunner.class)
public class ChargeLogTest {
    final Application app = RuntimeEnvironment.getApplication();

    /** Lets the app's AsyncTasks (pref writes, log rows) finish, then runs the main looper. */
    static void settle() throws InterruptedException {
        // The latch lets the test block until the executor reaches this point.
        CountDownLatch done = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time in submit order, so this countdown runs only
        // after every task queued before it has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        // The ten second limit turns a stuck task into a failed test instead of a hang.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Results that those tasks posted back to the main thread run only when the looper is
        // idled here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void send(Intent intent) throws InterruptedException {
        // ACTION_BATTERY_CHANGED goes out sticky, as the system sends it, so receivers registered
        // later still get the latest level; other actions are plain broadcasts.
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            app.sendStickyBroadcast(intent);
        } else {
            app.sendBroadcast(intent);
        }
        // Idling first delivers the broadcast, whose receivers may queue tasks that settle then
        // waits for.
        shadowOf(Looper.getMainLooper()).idle();
        settle();
    }

    /** A charge as the system reports it: plug in at from%, level changes, unplug at to%. */
    void charge(int from, int to) throws InterruptedException {
        send(StartApp.battery(from, 0, 3));
        send(new Intent(Intent.ACTION_POWER_CONNECTED));
        send(StartApp.battery(from, 1, 2));
        // The third argument is 5 only when the charge ends at 100; the first test expects that
        // charge's row tagged FU, and a charge ending lower tagged NO.
        send(StartApp.battery(to, 1, to == 100 ? 5 : 2));
        send(StartApp.battery(to, 0, 3));
        send(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        // Advancing the main clock by one second runs work the app posted with a delay after the
        // unplug, and settle then waits for any write that work queued.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        settle();
    }

    /** The rows a log list shows, each as its four texts. */
    static String rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        StringBuilder sb = new StringBuilder();
        // A null adapter gives an empty string; each row ends with a newline, and split drops the
        // trailing empty piece, so split length equals the row count.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            sb.append(StartApp.texts(adapter.getView(i, null, list))).append('\n');
        }
        return sb.toString();
    }

    static String[] tabs(ChargePinkLogActivity log) {
        String first = rows(log.oHistoryListView);
        // Robolectric's TabHost keeps no indicator views, so the tab is picked on the TabHost.
        log.oTabHost.setCurrentTab(1);
        // The second list is read only after the second tab is made current, while the first was
        // read under the first tab.
        return new String[]{first, rows(log.oHistoryListView2)};
    }

    ChargePinkLogActivity open(Intent intent) {
        return Robolectric.buildActivity(ChargePinkLogActivity.class, intent).setup().get();
    }

    @Test
    public void twoChargesAndAHealthAlarmAreListedAndDeleteAllEmptiesBoth() throws Exception {
        // Sent before launch, so the main screen has a battery state to read when it starts.
        app.sendStickyBroadcast(StartApp.battery(40, 0, 3));
        PinkMainActivity main = StartApp.launch(app);
        charge(40, 85);
        charge(85, 100);
        // A battery intent with health 3 after both charges; the test expects it as the only row
        // of the second tab, tagged OH.
        send(StartApp.battery(90, 0, 3).putExtra("health", 3));

        MainScreenTest.tap(main.getWindow().getDecorView(), "Menu");
        ShadowDialog.getLatestDialog().findViewById(R.id.historyTxt).performClick();
        ChargePinkLogActivity log = open(shadowOf(main).getNextStartedActivity());
        String[] tabs = tabs(log);
        String[] first = tabs[0].split("\n");
        // Newest first: the 85 to 100 charge is row 0 and the 40 to 85 charge row 1, each starting
        // with two timestamps.
        assertEquals(2, first.length);
        assertTrue(first[0], first[0].matches("\\[\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d] \\[\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d] \\[85% → 100%] \\[FU] "));
        assertTrue(first[1], first[1].endsWith("[40% → 85%] [NO] "));
        String[] second = tabs[1].split("\n");
        assertEquals(1, second.length);
        assertTrue(second[0], second[0].endsWith("[" + app.getString(R.string.content_txt_64) + "] [OH] "));

        MainScreenTest.tap(log.getWindow().getDecorView(), "Delete all");
        Dialog ask = ShadowDialog.getLatestDialog();
        // StartApp.texts wraps each text as "[text] ", so the regex strips that wrapper before
        // comparing the dialog's one text with cont_25.
        assertEquals(app.getString(R.string.cont_25), StartApp.texts(ask.findViewById(R.id.txtContent)).replaceAll("^\\[|] $", ""));
        ask.findViewById(R.id.buttonConfirm).performClick();
        // Confirming finishes this screen and starts a new one; opening that started intent must
        // show both lists empty.
        assertTrue(log.isFinishing());
        tabs = tabs(open(shadowOf(log).getNextStartedActivity()));
        assertEquals("", tabs[0] + tabs[1]);
    }

    @Test
    public void cautionRowOnlyWhileTheAlarmIsOnAndCancelKeepsTheLog() throws Exception {
        app.sendStickyBroadcast(StartApp.battery(60, 0, 3));
        // Started twice (the watchdog's start follows the app's), the service still logs each alarm once.
        Robolectric.buildService(BatteryManageService.class).create().startCommand(0, 1).startCommand(0, 2);
        // While nBatteryStatusCautionAlert is 2 the health 7 intent must leave no row; the single
        // row asserted below comes from the health 5 intent sent after the value is put back to 0.
        app.getSharedPreferences("PNK_PREF", 0).edit().putInt("nBatteryStatusCautionAlert", 2).commit();
        send(StartApp.battery(60, 0, 3).putExtra("health", 7));
        app.getSharedPreferences("PNK_PREF", 0).edit().putInt("nBatteryStatusCautionAlert", 0).commit();
        send(StartApp.battery(60, 0, 3).putExtra("health", 5));

        // Opened directly, with no charge sent, so the first tab is expected to be empty.
        ChargePinkLogActivity log = open(new Intent(app, ChargePinkLogActivity.class));
        MainScreenTest.tap(log.getWindow().getDecorView(), "Delete all");
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.buttonCancel).performClick();
        // Cancel only closes the dialog; the screen stays, and the rows are read from the same
        // instance.
        assertTrue(!ask.isShowing() && !log.isFinishing());
        String[] tabs = tabs(log);
        assertEquals("", tabs[0]);
        assertEquals(1, tabs[1].split("\n").length);
        assertTrue(tabs[1], tabs[1].endsWith("[" + app.getString(R.string.content_txt_65) + "] [OV] \n"));
    }
}
