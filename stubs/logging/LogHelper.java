// Stand-in for WorkManager Logger facade: logs nothing.
package logging;

public class LogHelper {
    public static void log(String tag, String message, Throwable throwable) {
    }
}
