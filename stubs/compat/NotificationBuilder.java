// Stands in for NotificationCompat.Builder under another name: the same builder as notifications.NotificationBuilder.
package compat;

import android.content.Context;

public class NotificationBuilder extends notifications.NotificationBuilder {
    public NotificationBuilder(Context context, String channelId) {
        super(context, channelId);
    }
}
