/*
 * Error callback for service players: modes 0 to 2 ignore the error, and any other mode clears
 * alert preferences and stops alerts. Returning false marks the error as unhandled, so MediaPlayer
 * then calls the completion listener.
 */
package app.battery.listener;

import android.media.MediaPlayer;

import altelix.app.battery.charge.notification.BatteryManageService;

public final class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
    public final int mode;
    public final BatteryManageService service;

    public PlaybackErrorListener(BatteryManageService batteryManageService, int mode) {
        this.mode = mode;
        this.service = batteryManageService;
    }

    @Override // android.media.MediaPlayer.OnErrorListener
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        switch (this.mode) {
            case 0:
            case 1:
            case 2:
                return false;
            default:
                this.service.clearAlertPrefs();
                this.service.stopAlerts();
                return false;
        }
    }
}
