/*
 * One completion listener shared by three owners; mode decides how the stored context is cast.
 * Mode 0 casts to BatteryManageService, 1 to BatteryPinkStatusActivity, and any other value to
 * PinkMainActivity, so a mismatch throws ClassCastException. When mediaPath is non-empty, the
 * owner's alarm URI still resolves and "nIsRepeat" is false, the owner's player is stopped,
 * released and nulled, then owner-specific cleanup runs. In every other case the finished player
 * restarts from the beginning. An empty path or a vanished sound therefore loops whatever the
 * repeat setting says.
 */
package app.battery.listener;

import android.content.ContextWrapper;
import android.hardware.SensorManager;
import android.media.MediaPlayer;

import app.battery.util.MusicPathWriter;
import altelix.app.battery.charge.notification.BatteryManageService;
import altelix.app.battery.charge.notification.BatteryPinkStatusActivity;
import altelix.app.battery.charge.notification.PinkMainActivity;
import util.AppUtils;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final int mode;
    public final ContextWrapper context;
    public final String mediaPath;

    public PlaybackCompletionListener(ContextWrapper contextWrapper, String mediaPath, int mode) {
        this.mode = mode;
        this.context = contextWrapper;
        this.mediaPath = mediaPath;
    }

    @Override // android.media.MediaPlayer.OnCompletionListener
    public final void onCompletion(final MediaPlayer mediaPlayer) {
        final ContextWrapper contextWrapper = this.context;
        String path = this.mediaPath;
        switch (mode) {
            case 0:
                BatteryManageService service = (BatteryManageService) contextWrapper;
                // Emptiness is tested on mediaPath while existence is tested on the service's
                // alarmSoundUri; both must pass before the repeat preference is even read.
                if (!AppUtils.isEmpty(path) && MusicPathWriter.uriExists(service.getApplicationContext(), service.alarmSoundUri)) {
                    if (!service.prefs.getBoolean("nIsRepeat", false)) {
                        service.mediaPlayer.stop();
                        service.mediaPlayer.release();
                        service.mediaPlayer = null;
                        // Alerts stop only when both the saved threshold and batteryRatio are
                        // below 100. For example, threshold 80 with ratio 85 stops them, while
                        // either value at 100 leaves them running.
                        if (service.prefs.getInt("nBatteryLevel", 100) < 100 && service.batteryRatio < 100) {
                            service.stopAlerts();
                        }
                        return;
                    } else if (mediaPlayer == null) {
                        return;
                    }
                } else if (mediaPlayer == null) {
                    return;
                }
                mediaPlayer.start();
                return;
            case 1:
                BatteryPinkStatusActivity statusActivity = (BatteryPinkStatusActivity) contextWrapper;
                if (!AppUtils.isEmpty(path) && MusicPathWriter.uriExists(statusActivity.getApplicationContext(), statusActivity.alarmSongUri)) {
                    if (!statusActivity.prefs.getBoolean("nIsRepeat", false)) {
                        // The sensor is unregistered before the player is released and the motion
                        // animation is stopped after it. dismiss() is called only when the saved
                        // threshold is below 100.
                        statusActivity.unregisterSensor();
                        statusActivity.alarmPlayer.stop();
                        statusActivity.alarmPlayer.release();
                        statusActivity.alarmPlayer = null;
                        statusActivity.stopMotionAnimation();
                        if (statusActivity.prefs.getInt("nBatteryLevel", 100) < 100) {
                            statusActivity.dismiss();
                            return;
                        }
                        return;
                    } else if (mediaPlayer == null) {
                        return;
                    }
                } else if (mediaPlayer == null) {
                    return;
                }
                mediaPlayer.start();
                return;
            default:
                PinkMainActivity mainActivity = (PinkMainActivity) contextWrapper;
                if (!AppUtils.isEmpty(path) && MusicPathWriter.uriExists(mainActivity.getApplicationContext(), mainActivity.alarmSongUri)) {
                    if (!mainActivity.prefs.getBoolean("nIsRepeat", false)) {
                        // sensorManager may be null, so it is checked before gyroListener is
                        // removed. After the release, setMotionStopped and clearCompletionFlag run
                        // in that order.
                        SensorManager sensorManager = mainActivity.sensorManager;
                        if (sensorManager != null) {
                            sensorManager.unregisterListener(mainActivity.gyroListener);
                        }
                        mainActivity.alarmPlayer.stop();
                        mainActivity.alarmPlayer.release();
                        mainActivity.alarmPlayer = null;
                        mainActivity.setMotionStopped();
                        mainActivity.clearCompletionFlag();
                        return;
                    } else if (mediaPlayer == null) {
                        return;
                    }
                } else if (mediaPlayer == null) {
                    return;
                }
                mediaPlayer.start();
                return;
        }
    }
}
