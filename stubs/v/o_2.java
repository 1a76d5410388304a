// Stands in for NotificationCompat.Builder under obfuscated names: notifications.NotificationBuilder with c/d/e/a and k/r/y/g.
package v;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class o_2 extends notifications.NotificationBuilder {
    public int k;
    public String r;
    public Notification y = notification;
    public PendingIntent g;

    public o_2(Context context, String channelId) {
        super(context, channelId);
    }

    public o_2 c(CharSequence text) {
        setContentText(text);
        return this;
    }

    public void d(int mask, boolean on) {
        setFlag(mask, on);
    }

    public o_2 e(PendingIntent intent) {
        g = intent;
        return this;
    }

    public Notification a() {
        priority = k;
        category = r;
        contentIntent = g;
        return build();
    }
}
