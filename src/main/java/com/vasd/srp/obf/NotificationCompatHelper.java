package com.vasd.srp.obf;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

/**
 * Notification building for API 26 and later, where every notification names its channel.
 */
public class NotificationCompatHelper {

    /** Chained calls over android.app.Notification.Builder. */
    public static class NotificationBuilder {
        private final Notification.Builder builder;

        public NotificationBuilder(Context context, String channelId) {
            builder = new Notification.Builder(context, channelId);
        }

        public NotificationBuilder setSmallIcon(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public NotificationBuilder setContentTitle(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public NotificationBuilder setContentText(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public NotificationBuilder setContentIntent(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        public NotificationBuilder setVibrate(long[] pattern) {
            builder.setVibrate(pattern);
            return this;
        }

        public NotificationBuilder setSound(Uri sound) {
            builder.setSound(sound);
            return this;
        }

        public NotificationBuilder setPriority(int priority) {
            builder.setPriority(priority);
            return this;
        }

        public NotificationBuilder setCategory(String category) {
            builder.setCategory(category);
            return this;
        }

        public NotificationBuilder setAutoCancel(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        public NotificationBuilder setVisibility(int visibility) {
            builder.setVisibility(visibility);
            return this;
        }

        public NotificationBuilder setOngoing(boolean ongoing) {
            builder.setOngoing(ongoing);
            return this;
        }

        public Notification build() {
            return builder.build();
        }
    }
}
