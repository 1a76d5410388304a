/*
 * Checks game mode end to end. AlarmReceiver reads a boolean array indexed by Calendar.DAY_OF_WEEK
 * and asks for AlwaysTopTouchService only when today's slot is true. The service adds one
 * application-overlay window in onCreate, and dragging moves that window by the pointer's offset.
 * One row stops the service but keeps the game-mode alarm. With the nGameMode preference set, the
 * other row also cancels the alarm, clears the preference and starts BatteryManageService. The
 * alarm is scheduled before the receiver fires so the end-game row has an alarm to cancel.
 */
package altelix.app.battery.charge.notification.common;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Calendar;

import altelix.app.battery.charge.notification.BatteryManageService;
import altelix.app.battery.charge.notification.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OverlayTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Sends the event straight to the overlay view with down time 0 and no meta state; x and y are
     * view coordinates.
     */
    private void touch(View v, int action, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /** The game-mode alarm shows nothing on other days; for today it shows the overlay; it drags; its two rows close it or end game mode. */
    @Test
    public void gameModeOverlayShowsDragsAndCloses() {
        // Size 8 lets DAY_OF_WEEK, 1 for Sunday through 7 for Saturday, index the array directly,
        // so index 0 stays unused. All false means no day is chosen.
        boolean[] weekday = new boolean[8];
        app.sendBroadcast(new Intent(app, AlarmReceiver.class).putExtra("weekday", weekday));
        ShadowLooper.idleMainLooper();
        // With today not chosen, the receiver must ask for no service.
        assertNull(shadowOf(app).getNextStartedService());
        weekday[Calendar.getInstance().get(Calendar.DAY_OF_WEEK)] = true;
        Intent alarm = new Intent(app, AlarmReceiver.class).putExtra("weekday", weekday);
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        // Request code 2018 and this intent must match what the service cancels. PendingIntent
        // compares the code and the intent's action, data, type, class and categories, but not its
        // extras.
        alarms.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60000,
                PendingIntent.getBroadcast(app, 2018, alarm, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        // Sending the broadcast directly runs the receiver now, and the scheduled alarm stays
        // registered.
        app.sendBroadcast(alarm);
        ShadowLooper.idleMainLooper();
        Intent asked = shadowOf(app).getNextStartedService();
        assertEquals(AlwaysTopTouchService.class.getName(), asked.getComponent().getClassName());
        // Only create runs, not onStartCommand, so the overlay must be added in onCreate.
        ServiceController<AlwaysTopTouchService> c = Robolectric.buildService(AlwaysTopTouchService.class, asked).create();
        AlwaysTopTouchService s = c.get();
        // The shadow records the views added through the service's window manager.
        ShadowWindowManagerImpl wm = (ShadowWindowManagerImpl) Shadow.extract(s.windowManager);
        assertEquals(1, wm.getViews().size());
        View overlay = wm.getViews().get(0);
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, ((WindowManager.LayoutParams) overlay.getLayoutParams()).type);

        touch(overlay, MotionEvent.ACTION_DOWN, 10, 10);
        touch(overlay, MotionEvent.ACTION_MOVE, 110, 60);
        touch(overlay, MotionEvent.ACTION_UP, 110, 60);
        // The pointer moved from (10,10) to (110,60), a change of (100,50), so the window's
        // position follows the drag offset.
        assertEquals(100, s.layoutParams.x);
        assertEquals(50, s.layoutParams.y);

        // This row must stop the service but leave the alarm. destroy then runs onDestroy, which
        // has to remove the overlay.
        overlay.findViewById(R.id.linearLayout3).performClick();
        assertEquals(AlwaysTopTouchService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        c.destroy();
        assertTrue(wm.getViews().isEmpty());
        assertFalse(shadowOf(alarms).getScheduledAlarms().isEmpty());

        // commit writes synchronously, so the next service created reads nGameMode as true.
        app.getSharedPreferences("PNK_PREF", 0).edit().putBoolean("nGameMode", true).commit();
        Robolectric.buildService(AlwaysTopTouchService.class).create();
        // The first overlay was removed, so index 0 is the new service's overlay, read through the
        // earlier shadow.
        wm.getViews().get(0).findViewById(R.id.linearLayout4).performClick();
        assertEquals(AlwaysTopTouchService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // This row must also cancel the alarm scheduled above.
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        // The default is true, so this passes only if the key is stored as false, not merely
        // removed.
        assertFalse(app.getSharedPreferences("PNK_PREF", 0).getBoolean("nGameMode", true));
        assertEquals(BatteryManageService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
