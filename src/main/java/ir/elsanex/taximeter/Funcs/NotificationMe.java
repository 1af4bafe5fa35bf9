/*
 * Posts a notification that reopens MapsActivity when tapped. Callers pass the text and an id, and
 * reusing an id replaces the earlier notification instead of adding another.
 */
package ir.elsanex.taximeter.Funcs;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.NotificationCompat;

import ir.elsanex.taximeter.MapsActivity;
import ir.elsanex.taximeter.R;

public class NotificationMe {
    public static void sendNotify(Context c, String message, int messageId) {
        Intent notificationIntent = new Intent(c, MapsActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings back an existing MapsActivity and removes activities
        // above it, rather than stacking a new copy.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Request code 0 and no flags, so every notification from here shares one PendingIntent.
        PendingIntent intent = PendingIntent.getActivity(c, 0,
                notificationIntent, 0);

        NotificationCompat.Builder mBuilder =
                (NotificationCompat.Builder) new NotificationCompat.Builder(c)
                        .setSmallIcon(R.mipmap.icon)
                        .setContentTitle(c.getString(R.string.app_name))
                        .setContentIntent(intent)
                        .setPriority(5)
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND);

// Gets an instance of the NotificationManager service
        NotificationManager mNotificationManager =
                (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
// Builds the notification and issues it.
        mNotificationManager.notify(messageId, mBuilder.build());
    }
}
