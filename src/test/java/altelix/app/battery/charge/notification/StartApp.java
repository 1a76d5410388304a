/*
 * Drives the app under Robolectric the way a phone would start it. A sticky battery broadcast goes
 * out first, so the activity and service read that state when they start. launch then builds the
 * launcher activity, runs the service it asked for, lists that service as running and idles the
 * main looper. After that, the test walks the visible view tree with texts, prints each active
 * notification through describe, and renders the decor view to a PNG. battery, launch and texts
 * are static, and WidgetTest calls them in the same order: broadcast, launch, then inspect.
 */
package altelix.app.battery.charge.notification;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: runs the app as a phone would, with the battery state given by
 * -Dlevel (0-100), -Dplugged (0 battery, 1 AC, 2 USB, 4 wireless) and -Dstatus (2 charging,
 * 3 discharging, 5 full). Prints the main screen and the posted notifications and writes
 * target/main-screen.png. Run: mvn -q test -Dtest=StartApp -Dlevel=80 -Dplugged=1 -Dstatus=2
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** The sticky battery broadcast the system would send. */
    static Intent battery(int level, int plugged, int status) {
        // scale is 100, so level is already the percentage: level 57 reads as 57%. The platform's
        // battery units apply, so temperature is in tenths of a degree Celsius (310 is 31.0 °C)
        // and voltage is in millivolts.
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("present", true).putExtra("level", level).putExtra("scale", 100)
                .putExtra("plugged", plugged).putExtra("status", status).putExtra("health", 2)
                .putExtra("temperature", 310).putExtra("voltage", 4012).putExtra("technology", "Li-ion");
    }

    /** The launcher start: the activity, then the service it asked for. */
    static PinkMainActivity launch(Application app) {
        // Granted before the activity is built, so any permission check made during setup or by
        // the service finds notifications allowed.
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // layout is measured before the caller reads sizes or texts.
        PinkMainActivity activity = Robolectric.buildActivity(PinkMainActivity.class, launcher).setup().get();
        // Returns and removes the first service start the shadow recorded. It is null when the
        // activity asked for none, and then no service runs or is listed as running.
        Intent service = shadowOf(app).getNextStartedService();
        if (service != null) {
            // Robolectric records a started service but does not run it, so it is built here from
            // the recorded intent; startCommand passes flags 0 and start id 1.
            Robolectric.buildService(BatteryManageService.class, service).create().startCommand(0, 1);
            // The system now lists the service as running, as the main screen checks.
            ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
            running.service = new ComponentName(app, BatteryManageService.class);
            // setServices replaces the list, so this service is the only one reported as running.
            shadowOf(app.getSystemService(ActivityManager.class)).setServices(java.util.List.of(running));
        }
        // Runs the work the activity or service posted to the main thread, so the screen and
        // notifications are final when the caller looks at them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Every visible text of a view tree, in order. */
    static String texts(View v) {
        // Checks only this view's own flag, so an INVISIBLE or GONE view drops its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // A Button is a TextView, so it counts too, and empty text adds nothing. A layout
            // showing "42%" and a "Refresh" button gives "[42%] [Refresh] ", the exact string
            // WidgetTest compares.
            return t.length() > 0 ? "[" + t + "] " : "";
        }
        StringBuilder sb = new StringBuilder();
        // Children are visited in index order, depth first. A view that is neither a TextView nor
        // a ViewGroup yields an empty string.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** What a notification shows: its channel, icon, text and custom view's texts. */
    static String describe(Application app, Notification n) {
        String view = "";
        if (n.contentView != null) {
            // apply inflates the RemoteViews into real views under a throwaway parent so texts can
            // read them. A notification without a custom view keeps view empty.
            view = texts(n.contentView.apply(app, new FrameLayout(app)));
        }
        // The small icon prints as its resource entry name rather than its number. A missing
        // EXTRA_TEXT prints as null through string concatenation.
        return "channel=" + n.getChannelId() + " icon=" + app.getResources().getResourceEntryName(n.getSmallIcon().getResId())
                + " text=" + n.extras.getCharSequence(Notification.EXTRA_TEXT) + " view=" + view;
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Integer.getInteger reads the -D system properties and falls back to 57%, AC and
        // charging. The broadcast is sticky and sent before launch, so a receiver registered at
        // start gets it at once.
        app.sendStickyBroadcast(battery(Integer.getInteger("level", 57), Integer.getInteger("plugged", 1),
                Integer.getInteger("status", 2)));
        PinkMainActivity activity = launch(app);
        View root = activity.getWindow().getDecorView();
        System.out.println("Main screen: " + texts(root));
        for (android.service.notification.StatusBarNotification s
                : app.getSystemService(NotificationManager.class).getActiveNotifications()) {
            System.out.println("Notification " + s.getId() + ": " + describe(app, s.getNotification()));
        }
        // The decor view's size comes from the layout done in setup; Bitmap.createBitmap rejects a
        // width or height of zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Real pixels are drawn because the class runs in NATIVE graphics mode.
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory. The quality argument is ignored for
        // lossless PNG.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/main-screen.png");
    }
}
