package alert;

/**
 * notify.NotificationHelper under the name this package's callers import.
 */
public class NotificationHelper extends notify.NotificationHelper {
}
