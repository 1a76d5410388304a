/*
 * Completion callback for media players in BatteryManageService, with mode picking the reaction.
 * Modes 1 and 3 always restart playback, and modes 2 and 4 do nothing. Modes 0 and 5 restart only
 * while the "nIsRepeat" preference is true. Any other mode clears the alert preferences and stops
 * alerts. A null player is never started.
 */
package app.battery.listener;

import android.media.MediaPlayer;

import altelix.app.battery.charge.notification.BatteryManageService;

public final class PlaybackCompletionHandler implements MediaPlayer.OnCompletionListener {
    public final int mode;
    public final BatteryManageService service;

    public PlaybackCompletionHandler(BatteryManageService batteryManageService, int mode) {
        this.mode = mode;
        this.service = batteryManageService;
    }

    @Override // android.media.MediaPlayer.OnCompletionListener
    public final void onCompletion(final MediaPlayer mediaPlayer) {
        final BatteryManageService batteryManageService = this.service;
        switch (mode) {
            case 0:
                if (batteryManageService.prefs.getBoolean("nIsRepeat", false)) {
                    if (mediaPlayer == null) {
                        return;
                    }
                    mediaPlayer.start();
                    return;
                }
                // With repeat off, the ringtone is stopped. The preference is then read again, so
                // playback restarts only if it became true in between.
                BatteryManageService.stopRingtone();
                if (!batteryManageService.prefs.getBoolean("nIsRepeat", false) || mediaPlayer == null) {
                    return;
                }
                mediaPlayer.start();
                return;
            case 1:
                if (mediaPlayer == null) {
                    return;
                }
                mediaPlayer.start();
                return;
            case 2:
                return;
            case 3:
                if (mediaPlayer == null) {
                    return;
                }
                mediaPlayer.start();
                return;
            case 4:
                return;
            case 5:
                if (batteryManageService.prefs.getBoolean("nIsRepeat", false)) {
                    if (mediaPlayer != null) {
                        mediaPlayer.start();
                    }
                    return;
                }
                // With repeat off, mode 5 stops and releases the service's own player field rather
                // than the argument. It then nulls the field so the released player is not used
                // again.
                batteryManageService.mediaPlayer.stop();
                batteryManageService.mediaPlayer.release();
                batteryManageService.mediaPlayer = null;
                return;
            default:
                batteryManageService.clearAlertPrefs();
                batteryManageService.stopAlerts();
                return;
        }
    }
}
