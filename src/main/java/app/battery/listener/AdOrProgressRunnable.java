/*
 * Runs one of two jobs on a MusicPinkActivity, chosen by mode. Mode 0 builds an anchored adaptive
 * banner, puts it in the activity's ad container and loads it. Any other mode is a once-a-second
 * playback ticker that copies the player position into the progress bar and the time label. The
 * ticker reposts itself on the activity's handler, so it keeps running until mediaPlayer becomes
 * null.
 */
package app.battery.listener;

import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.view.Display;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import altelix.app.battery.charge.notification.MusicPinkActivity;
import altelix.app.battery.charge.notification.R;

public final class AdOrProgressRunnable implements Runnable {
    public final int mode;
    public final MusicPinkActivity activity;
    public AdOrProgressRunnable(MusicPinkActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
    @Override
    public final void run() {
        final MusicPinkActivity act = this.activity;
        switch (mode) {
            case 0 -> {
                act.adView = new AdView(act.getApplicationContext());
                act.adView.setAdUnitId(act.getString(R.string.banner_ad_unit_id));
                act.adContainer.removeAllViews();
                act.adContainer.addView(act.adView);
                final Display display = act.getWindowManager().getDefaultDisplay();
                final DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);
                final float density = outMetrics.density;
                float adWidthPixels = act.adContainer.getWidth();
                // The container reports width 0 before it has been laid out, so the full screen
                // width is used instead.
                if (adWidthPixels == 0)
                    adWidthPixels = outMetrics.widthPixels;
                // The ad size call takes density-independent pixels: for example, 1080 px at
                // density 2.625 gives 411.4, which is truncated to 411.
                int adWidth = (int) (adWidthPixels / density);
                AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(act.getApplicationContext(), adWidth);
                act.adView.setAdSize(adSize);
                AdRequest adRequest = new AdRequest.Builder().build();
                act.adView.loadAd(adRequest);
            }
            default -> {
                final MediaPlayer mediaPlayer = act.mediaPlayer;
                // The repost happens only while a player exists; once mediaPlayer is null the
                // chain stops, and this runnable has to be posted again to restart it.
                if (mediaPlayer != null) {
                    // While paused, the position and label are left alone, but the repost still
                    // happens, so updates resume as soon as playback restarts.
                    if (mediaPlayer.isPlaying()) {
                        act.savedPosition = mediaPlayer.getCurrentPosition();
                        act.progressBar.setProgress(act.savedPosition);
                        act.totalTimeView.setText(MusicPinkActivity.formatTime(act.savedPosition) + " / " + act.durationText);
                    }
                    act.handler.postDelayed(this, 1000);
                }
            }
        }
    }
}
