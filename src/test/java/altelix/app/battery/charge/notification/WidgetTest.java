/*
 * Checks the home-screen widget against a running app. After launch, placing a widget must draw
 * the level text, the Refresh button and ten bar images without asking for another service start.
 * A new battery broadcast, and then a Refresh tap, must each leave the redrawn widget at the new
 * level, and tapping the widget must open PinkMainActivity. Each redraw goes through
 * reconstructWidgetViewAsIfPhoneWasRotated, which inflates the views the host keeps, so partial
 * updates must be merged into those views; WidgetHost does that merge.
 */
package altelix.app.battery.charge.notification;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shadow applies to every test in this class, so AppWidgetManager calls go through WidgetHost.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetTest.WidgetHost.class)
public class WidgetTest {
    /** The host's part Robolectric lacks: the widget service merges a partial update into the views it keeps. */
    @Implements(AppWidgetManager.class)
    public static class WidgetHost extends ShadowAppWidgetManager {
        @Implementation
        protected void partiallyUpdateAppWidget(int[] ids, RemoteViews views) {
            // Reads the parent shadow's private map of widgets by reflection; the map is keyed by
            // widget id.
            Map<Integer, Object> infos = ReflectionHelpers.getField(this, "widgetInfos");
            for (int id : ids) {
                // Each id must already have full views from an earlier update. Cloning leaves the
                // stored object untouched, and the merge appends the partial actions after the
                // kept ones, so a later action on the same view wins.
                RemoteViews kept = ((RemoteViews) ReflectionHelpers.getField(infos.get(id), "lastRemoteViews")).clone();
                kept.mergeRemoteViews(views);
                // The merged copy is stored as a full update, and that is what a later reconstruct
                // inflates.
                updateAppWidget(id, kept);
            }
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /** Level text, then pink bars up to the level band and empty bars above. */
    private void assertDrawn(View w, String text, int pink) {
        // The widget's visible texts must be exactly the level, then the Refresh button.
        assertEquals("[" + text + "] [Refresh] ", StartApp.texts(w));
        for (int bar = 1; bar <= 10; bar++) {
            // Bar ids are looked up by name, widet_bar1 to widet_bar10 as spelled in the layout.
            // With pink 5, bars 1 to 5 must come from the pink drawable and bars 6 to 10 from the
            // empty one.
            ImageView b = w.findViewById(app.getResources().getIdentifier("widet_bar" + bar, "id", app.getPackageName()));
            assertEquals(bar <= pink ? R.drawable.battery_widget_pink_xml : R.drawable.battery_widget_empty_xml,
                    shadowOf(b.getDrawable()).getCreatedFromResId());
        }
    }

    /** Placed while the service runs, the widget shows the level at once; it keeps it through a battery change and Refresh, and a tap opens the app. */
    @Test
    public void widgetShowsLevelAndKeepsItsButtons() {
        // This is 42%, unplugged and discharging; the test expects 5 pink bars for it, and 9 for
        // 83%.
        app.sendStickyBroadcast(StartApp.battery(42, 0, 3));
        StartApp.launch(app);
        ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(app));
        // createWidget places the widget and runs the provider's update with the given layout.
        int id = host.createWidget(BatteryWidget.class, R.layout.battery_widget);
        // launch already took the activity's service request, so null shows the widget asked for
        // no new start while the service is listed as running.
        assertNull(shadowOf(app).getNextStartedService());
        assertDrawn(host.getViewFor(id), "42%", 5);
        app.sendStickyBroadcast(StartApp.battery(83, 1, 2));
        // Idling delivers the new sticky broadcast to registered receivers before the widget is
        // redrawn.
        shadowOf(Looper.getMainLooper()).idle();
        // The launcher inflates the widget again from the views it keeps.
        host.reconstructWidgetViewAsIfPhoneWasRotated(id);
        assertDrawn(host.getViewFor(id), "83%", 9);
        // The Refresh tap must keep the level drawn once the host's kept views are inflated again.
        host.getViewFor(id).findViewById(R.id.btn_refresh_widget).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        host.reconstructWidgetViewAsIfPhoneWasRotated(id);
        assertDrawn(host.getViewFor(id), "83%", 9);
        host.getViewFor(id).performClick();
        // A tap anywhere on the widget must start PinkMainActivity.
        assertEquals(PinkMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
