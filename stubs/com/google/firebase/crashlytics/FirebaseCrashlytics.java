// Stand-in for Firebase Crashlytics FirebaseCrashlytics: reports go nowhere.
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {
    public static FirebaseCrashlytics getInstance() {
        return new FirebaseCrashlytics();
    }

    /**
     * Drops the message, while Crashlytics keeps it in a log that is sent with the next crash
     * report.
     */
    public void log(String message) {
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
    }
}
