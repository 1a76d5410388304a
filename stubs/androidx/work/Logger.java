// Stand-in for WorkManager Logger: logs nothing.
package androidx.work;

public class Logger {
    /**
     * Returns a new instance per call, unlike WorkManager's single shared logger.
     */
    public static Logger get() {
        return new Logger();
    }

    public void debug(String tag, String message, Throwable... throwables) {
    }

    public void error(String tag, String message) {
    }
}
