/*
 * Shows a full-screen alert when the battery health extra reports a problem. It first cancels the
 * notifications that launched it. Below API 33 it also checks a stored quiet-hours window, which
 * sets the shared isSilentMode flag. If not silent, it raises the music volume to a stored level,
 * keeping the old level so it can be restored. Depending on the caution setting, it then either
 * plays a siren or vibrates until a timer task ends the alert, or it posts a health notification
 * and finishes. onDestroy and onBackPressed undo the volume, vibration and player changes. On API
 * 33 and above, stopAlarm instead clears the stored alarm state and broadcasts a stop request.
 */
package altelix.app.battery.charge.notification;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import notify.NotificationHelper;

import java.util.Calendar;
import java.util.Timer;

import util.AppUtils;

import app.battery.listener.AlertTimerTask;
import app.battery.listener.ThemedActivity;
import callbacks.SwitchRunnable;

public class BatteryPinkStatusAlertActivity extends ThemedActivity {
    /**
     * Static, so it outlives the instance that sets it. It is assigned only below API 33, and
     * later in the same onCreate it picks between the audible alert and the notification path.
     */
    public static boolean isSilentMode;
    public ImageView blueImage;
    public LinearLayout batteryLayout;
    public TextView contentText;
    public ImageView redImage;
    public Vibrator vibrator;
    public MediaPlayer oMediaPlayer = null;
    public AudioManager oAudioMgr = null;
    /**
     * Music-stream volume captured before the override. It is restored only when oAudioMgr was
     * set, which happens only when the volume was changed.
     */
    public int savedVolume = 0;
    public final Timer timer = new Timer();

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_pink_status_alert);
        // fullscreen, show when locked, turn screen on, dismiss keyguard
        getWindow().setFlags(6816768, 6816768);
        this.blueImage = findViewById(R.id.blueImage);
        this.redImage = findViewById(R.id.redImage);
        this.batteryLayout = findViewById(R.id.batteryRelayout);
        this.contentText = findViewById(R.id.contextTxt);
        this.blueImage.setAnimation(AnimationUtils.loadAnimation(this, R.anim.bar_fade));
        // The timer runs its tasks on its own background thread, not the UI thread. onDestroy
        // cancels it.
        this.timer.schedule(new AlertTimerTask(this, 1), 500L);
        this.timer.schedule(new AlertTimerTask(this, 2), 800L);
        this.vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        Intent intent = getIntent();
        // Applies from API 29 on. A missing NOTIFICATION_ID extra cancels id 0 before every
        // notification is cancelled anyway.
        if (Build.VERSION.SDK_INT > 28) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.cancel(intent.getIntExtra("NOTIFICATION_ID", 0));
            notificationManager.cancelAll();
        }
        boolean inQuietHours = false;
        int alertDurationMs = 0;
        if (Build.VERSION.SDK_INT < 33) {
            SharedPreferences sharedPreferences = getSharedPreferences("PNK_PREF", MODE_PRIVATE);
            if (sharedPreferences.getBoolean("nSilentMode", false)) {
                Calendar calendar = Calendar.getInstance();
                // Minutes since midnight, e.g. 23:30 gives 23*60+30 = 1410.
                int nowMinutes = (calendar.get(Calendar.HOUR_OF_DAY) * 60) + calendar.get(Calendar.MINUTE);
                String[] startParts = sharedPreferences.getString("nStartTime", "23:00").split(":");
                String[] endParts = sharedPreferences.getString("nEndTime", "08:00").split(":");
                // Expects "HH:MM" strings. A stored value without a colon or with non-digits
                // throws here, outside any try block.
                int startMinutes = (Integer.parseInt(startParts[0]) * 60) + Integer.parseInt(startParts[1]);
                int endMinutes = (Integer.parseInt(endParts[0]) * 60) + Integer.parseInt(endParts[1]);
                // quiet hours may wrap past midnight
                if ((startMinutes > endMinutes && ((startMinutes <= nowMinutes && nowMinutes <= 1440) || nowMinutes <= endMinutes)) || (startMinutes < endMinutes && startMinutes <= nowMinutes && nowMinutes <= endMinutes)) {
                    // Example of a wrapping window: start 23:00 = 1380, end 08:00 = 480, now 02:15
                    // = 135. Because start > end and 135 <= 480, the time counts as quiet. Example
                    // of a same-day window: 09:00-17:00 (540-1020) with now at 12:00 = 720. Equal
                    // start and end times match neither branch.
                    inQuietHours = true;
                }
            }
            isSilentMode = inQuietHours;
            if (!isSilentMode) {
                AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                this.oAudioMgr = audioManager;
                this.savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                // The saved volume must be read before this set, or the restore would bring back
                // the new level.
                this.oAudioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, getSharedPreferences("PNK_PREF", MODE_PRIVATE).getInt("nVolume", 5), AudioManager.FLAG_PLAY_SOUND);
            }
        }
        // The default 0 matches none of the three cases below, so the layout's own text stays.
        int health = intent.getIntExtra("sHealth", 0);
        if (health == BatteryManager.BATTERY_HEALTH_OVERHEAT) {
            this.contentText.setText(getResources().getString(R.string.content_txt_64));
        } else if (health == BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE) {
            this.contentText.setText(getResources().getString(R.string.content_txt_65));
        } else if (health == BatteryManager.BATTERY_HEALTH_COLD) {
            this.contentText.setText(getResources().getString(R.string.content_txt_66));
        }
        if (Build.VERSION.SDK_INT < 33) {
            SharedPreferences prefs = getSharedPreferences("PNK_PREF", MODE_PRIVATE);
            int cautionAlert = prefs.getInt("nBatteryStatusCautionAlert", 0);
            // The alert plays only outside quiet hours and when the caution setting is above 0,
            // the index CautionPinkActivity shows. Otherwise the user gets a notification and the
            // screen closes.
            if (!isSilentMode && cautionAlert > 0) {
                int alertMode = prefs.getInt("nAlertMode", 0);
                if (alertMode == 0) {
                    try {
                        // MediaPlayer.create returns null when the player cannot be built. The
                        // resulting exception is swallowed, but the 9000 ms end is still
                        // scheduled.
                        this.oMediaPlayer = MediaPlayer.create(this, R.raw.koreanpolicesiren);
                        this.oMediaPlayer.setLooping(false);
                        this.oMediaPlayer.start();
                    } catch (Exception ignored) {
                    }
                    alertDurationMs = 9000;
                } else {
                    // Repeat index 0 loops the pattern until vibrator.cancel runs in onDestroy or
                    // onBackPressed.
                    this.vibrator.vibrate(AppUtils.getVibrationPattern(), 0);
                    alertDurationMs = 7000;
                }
                // Sound runs for 9000 ms and vibration for 7000 ms before task kind 0 fires on the
                // timer thread.
                scheduleAlertEnd(alertDurationMs);
            } else {
                NotificationHelper.showHealthNotification(getApplicationContext(), health);
                finish();
            }
        }
        // stopAlarm acts only on API 33 and above, where both blocks above are skipped. Below 33
        // this call does nothing.
        stopAlarm();
    }

    @Override
    public final void onDestroy() {
        // Cancelled first so no pending timer task runs once teardown begins.
        this.timer.cancel();
        stopAlarm();
        MediaPlayer mediaPlayer = this.oMediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Nulled so the release in onBackPressed and here cannot run twice on the same player.
            this.oMediaPlayer = null;
        }
        AudioManager audioManager = this.oAudioMgr;
        if (audioManager != null) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.savedVolume, AudioManager.FLAG_PLAY_SOUND);
        }
        // Runs whether or not vibration was started. This relies on getSystemService having
        // returned a vibrator.
        this.vibrator.cancel();
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Posted on the main looper 500 ms after every pause.
        new Handler().postDelayed(new SwitchRunnable(this, 15), 500L);
    }

    @Override
    public final void onBackPressed() {
        // Does the same cleanup as onDestroy except for the timer. The finish below still leads to
        // onDestroy, where the nulled player is skipped.
        AudioManager audioManager = this.oAudioMgr;
        if (audioManager != null) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.savedVolume, AudioManager.FLAG_PLAY_SOUND);
        }
        this.vibrator.cancel();
        MediaPlayer mediaPlayer = this.oMediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            this.oMediaPlayer = null;
        }
        finish();
    }

    public final void stopAlarm() {
        if (Build.VERSION.SDK_INT >= 33) {
            // commit writes the cleared keys synchronously before the broadcast, so a receiver
            // that reads these preferences sees them reset.
            SharedPreferences.Editor edit = getSharedPreferences("PNK_PREF", MODE_PRIVATE).edit();
            edit.putBoolean("nIsAlarm", false);
            edit.putString("action", "");
            edit.putString("sType", "");
            edit.putInt("ratio", 0);
            edit.putBoolean("isFastCharging", false);
            edit.putString("Temperature", "");
            edit.putString("TemperatureMsg", "");
            edit.commit();
            Intent intent = new Intent("altelix.app.battery.charge.notification.STOP_MUSIC");
            // setPackage limits delivery to receivers in this app.
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }
    }

    public final void scheduleAlertEnd(int delay) {
        // delay is in milliseconds. The task runs on the timer thread, not the UI thread.
        this.timer.schedule(new AlertTimerTask(this, 0), delay);
    }
}
