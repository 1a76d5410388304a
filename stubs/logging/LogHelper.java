// Stand-in for Google datatransport Logging, as its safe-logging executor uses it: logs nothing.
package logging;

public class LogHelper {
    public static void log(String tag, String message, Throwable throwable) {
    }
}
