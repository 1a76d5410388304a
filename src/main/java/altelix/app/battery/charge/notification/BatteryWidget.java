/*
 * Serves a home-screen battery widget. Every broadcast it receives sets the "ibw" preference to
 * true and makes sure BatteryManageService runs. The refresh action also redraws every instance.
 * onUpdate reads the sticky battery broadcast to draw the level percentage. It also points each
 * widget's refresh button back at this provider and the widget body at PinkMainActivity. Delete
 * and disable callbacks write the flag back to false.
 */
package altelix.app.battery.charge.notification;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Build;
import android.widget.RemoteViews;

import app.battery.listener.BatteryStatusReceiver;

import java.util.Iterator;


public class BatteryWidget extends AppWidgetProvider {
    @Override
    public final void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        // Reached from super.onReceive after onReceive has already stored true, so this false is
        // the final value. The same holds for onDisabled.
        setWidgetEnabled(context, false);
    }

    @Override
    public final void onDisabled(Context context) {
        setWidgetEnabled(context, false);
    }

    @Override
    public final void onEnabled(Context context) {
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(), BatteryWidget.class.getName()));
        String action = intent.getAction();
        // Written before super.onReceive dispatches, so the delete and disable callbacks can still
        // overwrite it.
        setWidgetEnabled(context, true);
        startMonitorService(context);
        if (action != null) {
            if (action.equals("altelix.app.battery.charge.notification.REFRESH")) {
                startMonitorService(context);
                // All instance ids are redrawn, not only the widget that was tapped.
                onUpdate(context, appWidgetManager, appWidgetIds);
            }
        }
        super.onReceive(context, intent);
    }

    public static void startMonitorService(Context context) {
        boolean serviceRunning = false;
        try {
            // On newer Android versions this list holds only this app's own services. Any failure
            // leaves serviceRunning false, so a start is still attempted.
            Iterator<ActivityManager.RunningServiceInfo> it = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE).iterator();
            // The assignment in the condition stops the loop at the first matching class name.
            // Otherwise the loop ends when the list runs out.
            while (it.hasNext() && !(serviceRunning = "altelix.app.battery.charge.notification.BatteryManageService".equals(it.next().service.getClassName()))) {
            }
        } catch (Exception ignored) {
        }
        if (serviceRunning) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= 33) {
                // On API 33+ the service starts only when notifications are enabled. Start failures
                // are swallowed.
                if (context.getSystemService(NotificationManager.class).areNotificationsEnabled()) {
                    context.startForegroundService(new Intent(context, BatteryManageService.class));
                }
            } else if (Build.VERSION.SDK_INT >= 26) {
                // API 26 to 32 start it as a foreground service with no notification check.
                context.startForegroundService(new Intent(context, BatteryManageService.class));
            } else {
                context.startService(new Intent(context, BatteryManageService.class));
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The sticky battery broadcast gives the current level, so a full update keeps it.
        Intent battery = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        for (int appWidgetId : appWidgetIds) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.battery_widget);
            if (battery != null) {
                // Integer percentage level*100/scale, e.g. 180*100/200 = 90. Without the sticky
                // intent the views are left undrawn, but the click handlers are still wired.
                BatteryStatusReceiver.drawWidget(remoteViews, battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100));
            }
            Intent intent = new Intent(context, BatteryWidget.class);
            intent.setAction("altelix.app.battery.charge.notification.REFRESH");
            // Holds the single id, but onReceive ignores it and refreshes all instances.
            intent.putExtra("appWidgetIds", appWidgetId);
            // Using the widget id as the request code gives each widget its own PendingIntent.
            // Intents that differ only in extras would otherwise share one. API 31 and above
            // requires the mutability flag.
            remoteViews.setOnClickPendingIntent(R.id.btn_refresh_widget, Build.VERSION.SDK_INT >= 31 ? PendingIntent.getBroadcast(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE) : PendingIntent.getBroadcast(context, appWidgetId, intent, 0));
            Intent mainActivityIntent = new Intent(context, PinkMainActivity.class);
            // A fixed request code of 120 is shared by all widgets, since this intent carries
            // nothing specific to a widget.
            remoteViews.setOnClickPendingIntent(R.id.battery_widget_layout, Build.VERSION.SDK_INT >= 31 ? PendingIntent.getActivity(context, 120, mainActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE) : PendingIntent.getActivity(context, 120, mainActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT));
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }

    public static void setWidgetEnabled(Context context, boolean enabled) {
        SharedPreferences.Editor edit = context.getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE).edit();
        edit.putBoolean("ibw", enabled);
        // apply writes asynchronously. onReceive and the delete callbacks may write this key in
        // quick succession.
        edit.apply();
    }
}
