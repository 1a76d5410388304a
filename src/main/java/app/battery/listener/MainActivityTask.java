/*
 * A Runnable whose mode, fixed at construction, picks one action on PinkMainActivity. Modes 0 and
 * 1 stop the players. Mode 2 builds a banner AdView, places it in the activity's adContainer and
 * loads an ad. Modes 3 and 4 load the snack-bar ad through a static helper. Any other mode
 * schedules a wake-up broadcast to ServiceAlarmReceiver. Mode 2 writes the activity's adView field
 * and changes its view tree, so that run needs the main thread.
 */
package app.battery.listener;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import altelix.app.battery.charge.notification.PinkMainActivity;
import altelix.app.battery.charge.notification.R;
import altelix.app.battery.charge.notification.common.ServiceAlarmReceiver;

public final class MainActivityTask implements Runnable {
    public final int mode;
    public final PinkMainActivity activity;

    public MainActivityTask(PinkMainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PinkMainActivity mainActivity = this.activity;
        // Modes 0 and 1 do the same thing: stop the alarm player, then the ringtone player.
        switch (mode) {
            case 0:
                mainActivity.stopAlarmPlayer();
                mainActivity.stopRingtonePlayer();
                return;
            case 1:
                mainActivity.stopAlarmPlayer();
                mainActivity.stopRingtonePlayer();
                return;
            case 2:
                // The discarded getClass call throws NullPointerException when the activity is
                // null, before any work starts.
                mainActivity.getClass();
                AdView adView = new AdView(mainActivity.getApplicationContext());
                mainActivity.adView = adView;
                adView.setAdUnitId(mainActivity.getString(R.string.banner_ad_unit_id));
                // Clearing the container first leaves only the new AdView in it. The size is
                // computed from the container after the view is added. Unit id and size are both
                // set before loadAd, which needs them.
                mainActivity.adContainer.removeAllViews();
                mainActivity.adContainer.addView(mainActivity.adView);
                AdSize adSize = mainActivity.computeAdSize(mainActivity.adContainer);
                mainActivity.adView.setAdSize(adSize);
                AdRequest adRequest = new AdRequest.Builder().build();
                mainActivity.adView.loadAd(adRequest);
                return;
            case 3:
                PinkMainActivity.loadSnackBarAd(mainActivity);
                return;
            case 4:
                PinkMainActivity.loadSnackBarAd(mainActivity);
                return;
            default:
                mainActivity.getClass();
                // Any exception while scheduling is caught and dropped, so the task returns
                // normally with no alarm set.
                try {
                    AlarmManager alarmManager = (AlarmManager) mainActivity.getSystemService(Context.ALARM_SERVICE);
                    Intent intent = new Intent(mainActivity, ServiceAlarmReceiver.class);
                    // Request code 2010 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each
                    // run replaces the alarm set by the last run. API 31+ needs an explicit
                    // mutability flag, hence FLAG_IMMUTABLE there.
                    PendingIntent alarmIntent = Build.VERSION.SDK_INT >= 31 ? PendingIntent.getBroadcast(mainActivity, 2010, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT) : PendingIntent.getBroadcast(mainActivity, 2010, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    // Wall-clock time matches RTC_WAKEUP. For example, T = 1,000,000 gives an
                    // exact trigger at 2,800,000 or a window from 1,000,000 to 4,600,000.
                    long currentTimeMillis = System.currentTimeMillis();
                    // Without exact-alarm permission on API 31+, an inexact window is used: it
                    // starts now and lasts one hour.
                    if (Build.VERSION.SDK_INT >= 31 && !alarmManager.canScheduleExactAlarms()) {
                        alarmManager.setWindow(AlarmManager.RTC_WAKEUP, currentTimeMillis, AlarmManager.INTERVAL_HOUR, alarmIntent);
                    } else {
                        // Otherwise an exact alarm fires 30 minutes from now, even in
                        // idle.
                        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, currentTimeMillis + AlarmManager.INTERVAL_HALF_HOUR, alarmIntent);
                    }
                } catch (Exception ignored) {
                }
                return;
        }
    }
}
