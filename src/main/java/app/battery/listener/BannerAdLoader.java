/*
 * Runs one of two jobs on the status activity. Action 0 builds an adaptive anchored banner and
 * loads it into the activity's container, and any other action stops the alarm and ringtone
 * players. Action 0 replaces adView and empties the container before adding the new view, so
 * running it again leaves a single banner.
 */
package app.battery.listener;

import android.util.DisplayMetrics;
import android.view.Display;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import altelix.app.battery.charge.notification.BatteryPinkStatusActivity;
import altelix.app.battery.charge.notification.R;

public final class BannerAdLoader implements Runnable {
    public final BatteryPinkStatusActivity activity;
    public final int action;

    public BannerAdLoader(BatteryPinkStatusActivity batteryPinkStatusActivity, int action) {
        this.action = action;
        this.activity = batteryPinkStatusActivity;
    }


    @Override
    public final void run() {

        switch (this.action) {

            // Event action type 0
            case 0:
                activity.adView = new AdView(activity.getApplicationContext());
                activity.adView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
                activity.adContainer.removeAllViews();
                activity.adContainer.addView(activity.adView);
                Display display = activity.getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);
                float density = outMetrics.density;
                // The ad size takes a width in dp, so pixels are divided by density; a 1080 px
                // container at density 2.75 gives 392 after the int cast.
                float adWidthPixels = activity.adContainer.getWidth();
                // Fall back to the screen width when the container has no width yet
                AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity,
                        (int) ((adWidthPixels == 0f ? outMetrics.widthPixels : adWidthPixels) / density));
                // The size is set before loadAd below, which needs it to request the right banner.
                activity.adView.setAdSize(adSize);
                AdRequest adRequest = new AdRequest.Builder().build();
                activity.adView.loadAd(adRequest);
                break;

            // Event action type 1
            default: // Case action type 1
                // Every action other than 0 ends up here, and it stops both players in this order.
                activity.stopAlarmPlayer();
                activity.stopRingtonePlayer();
                break;

        }

    }

}
