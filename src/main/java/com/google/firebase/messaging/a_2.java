package com.google.firebase.messaging;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Outlined API 26+ calls: notification channels, foreground service start and receiver
 * registration. Callers check the SDK level first.
 */
public final class a_2 {
    public static void d() {
    }

    public static NotificationChannel r(String name) {
        return new NotificationChannel("channel-danger-alert", name, NotificationManager.IMPORTANCE_HIGH);
    }

    public static NotificationChannel t(String name) {
        return new NotificationChannel("channel-battery-low", name, NotificationManager.IMPORTANCE_HIGH);
    }

    public static NotificationChannel u(String name) {
        return new NotificationChannel("channel-complete", name, NotificationManager.IMPORTANCE_HIGH);
    }

    public static NotificationChannel y(String name) {
        return new NotificationChannel("channel-plugin", name, NotificationManager.IMPORTANCE_HIGH);
    }

    public static NotificationChannel z(String name) {
        return new NotificationChannel("channel-poweroff", name, NotificationManager.IMPORTANCE_HIGH);
    }

    // The bar channels are posted again on every battery change, so they stay silent.
    public static NotificationChannel v(String name) {
        return new NotificationChannel("smt_ch_bar", name, NotificationManager.IMPORTANCE_LOW);
    }

    public static NotificationChannel w(String name) {
        return new NotificationChannel("channel_bar", name, NotificationManager.IMPORTANCE_LOW);
    }

    public static NotificationChannel x(String name) {
        return new NotificationChannel("channel_bar", name, NotificationManager.IMPORTANCE_LOW);
    }

    public static void e(NotificationChannel channel) {
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
    }

    public static ComponentName h(Context c, Intent i) {
        return c.startForegroundService(i);
    }

    public static ComponentName m(Context c, Intent i) {
        return c.startForegroundService(i);
    }

    public static ComponentName n(Context c, Intent i) {
        return c.startForegroundService(i);
    }

    public static ComponentName o(Context c, Intent i) {
        return c.startForegroundService(i);
    }

    public static ComponentName p(Context c, Intent i) {
        return c.startForegroundService(i);
    }

    public static Intent l(Context c, BroadcastReceiver r, IntentFilter f) {
        return c.registerReceiver(r, f, Context.RECEIVER_NOT_EXPORTED);
    }
}
