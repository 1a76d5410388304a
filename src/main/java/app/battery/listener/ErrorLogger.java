/*
 * Logs each ErrorInfo as a warning under tag "TAG", formatted as "code: message". A null report is
 * dropped without logging.
 */
package app.battery.listener;

import android.util.Log;

import callback.ErrorCallback;
import callback.ErrorInfo;

public final class ErrorLogger implements ErrorCallback {
    public ErrorLogger() {
    }

    @Override // callback.ErrorCallback
    public final void logFailure(ErrorInfo errorInfo) {
        if (errorInfo == null) {
            return;
        }
        Log.w("TAG", String.format("%s: %s", Integer.valueOf(errorInfo.errorCode), errorInfo.message));
    }
}
