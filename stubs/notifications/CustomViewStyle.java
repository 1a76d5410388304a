// Stands in for NotificationCompat.DecoratedCustomViewStyle: marks a builder to decorate its custom view.
package notifications;

public class CustomViewStyle {
}
