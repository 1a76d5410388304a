package app.battery.listener;

import android.util.Log;

import callback.ErrorCallback;
import callback.ErrorInfo;
import altelix.app.battery.charge.notification.PinkMainActivity;

public final class ErrorLogger implements ErrorCallback {
    public ErrorLogger() {
    }

    @Override // callback.ErrorCallback
    public final void logFailure(ErrorInfo errorInfo) {
        boolean active = PinkMainActivity.isFastChargingActive;
        if (errorInfo == null) {
            return;
        }
        Log.w("TAG", String.format("%s: %s", Integer.valueOf(errorInfo.errorCode), errorInfo.message));
    }
}
