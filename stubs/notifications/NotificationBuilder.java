// Stands in for androidx.core NotificationCompat.Builder with its fields open; build() makes a platform Notification.
package notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

public class NotificationBuilder {
    private final Context context;
    private final String channelId;
    private CharSequence contentText;
    private CustomViewStyle style;
    public Notification notification = new Notification();
    public int priority;
    public String category;
    public PendingIntent contentIntent;
    public RemoteViews contentView;
    public int visibility;
    public boolean showWhen = true;
    public int progressMax;
    public int progress;
    public boolean progressIndeterminate;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    public NotificationBuilder setContentText(CharSequence text) {
        contentText = text;
        return this;
    }

    public void setFlag(int mask, boolean on) {
        notification.flags = on ? notification.flags | mask : notification.flags & ~mask;
    }

    public NotificationBuilder setContentIntent(PendingIntent intent) {
        contentIntent = intent;
        return this;
    }

    public NotificationBuilder setStyle(CustomViewStyle style) {
        this.style = style;
        return this;
    }

    public Notification build() {
        // The platform constructor that takes a channel id exists only from API 26, while
        // NotificationCompat.Builder also builds on older versions; no title or large icon is set,
        // since this stub keeps none.
        Notification.Builder builder = new Notification.Builder(context, channelId)
                .setSmallIcon(notification.icon)
                .setContentText(contentText)
                .setContentIntent(contentIntent)
                .setPriority(priority)
                .setCategory(category)
                .setVisibility(visibility)
                .setShowWhen(showWhen)
                .setProgress(progressMax, progress, progressIndeterminate)
                .setCustomContentView(contentView != null ? contentView : notification.contentView);
        if (style != null) {
            builder.setStyle(new Notification.DecoratedCustomViewStyle());
        }
        Notification built = builder.build();
        built.flags |= notification.flags;
        return built;
    }
}
