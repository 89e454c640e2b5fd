/*
 * Turns each incoming Firebase message into a high-priority notification built from the title and
 * body entries of its data payload. Tapping the notification opens SplashScreen and dismisses it.
 * On Android 8 and later the channel is created first, because a notification posted to a channel
 * that does not exist is not shown.
 */
package com.minelio.buddynews;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Date;
import java.util.Map;

import androidx.core.app.NotificationCompat;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Must match the id passed to NotificationCompat.Builder below. Renaming it creates a separate
     * channel.
     */
    public String channelId = "daily_newspaper";
    public String channelName = "Daily NewsPaper";
    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> msg = message.getData();
        // Missing title or body keys give null values.
        String title =msg.get("title");
        String content =msg.get("body");
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
            // Creating a channel that already exists is allowed, so calling this for every message
            // does not add duplicates.
            notificationManager.createNotificationChannel(notificationChannel);
        }
        Intent Main = new Intent(this, SplashScreen.class);

        // The request code 100 and the same intent are used every time, so all of these
        // notifications resolve to one PendingIntent.
        PendingIntent PIntent = PendingIntent.getActivity(getApplicationContext(), 100, Main, Intent.FLAG_ACTIVITY_NEW_TASK);
        Bitmap message_icon = BitmapFactory.decodeResource(this.getResources(), R.drawable.app_icon);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), channelId);
        notificationBuilder.setColor(Color.parseColor("#1182E7"));
        notificationBuilder.setLargeIcon(message_icon);
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        notificationBuilder.setContentTitle(title);
        NotificationCompat.BigTextStyle BigText = new NotificationCompat.BigTextStyle();
        BigText.bigText(content);
        notificationBuilder.setStyle(BigText);
        notificationBuilder.setContentText(content);
        notificationBuilder.setContentIntent(PIntent);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
        notificationBuilder.setPriority(Notification.PRIORITY_HIGH);
        // Seconds since the epoch, reduced modulo Integer.MAX_VALUE so the int cast cannot
        // overflow. For example, 1,700,000,000 is below 2,147,483,647 and is used as is. Two
        // messages within the same second get the same id, so the later one replaces the earlier.
        int notificationId = (int) ((new Date().getTime() / 1000L % Integer.MAX_VALUE));
        notificationManager.notify(notificationId, notificationBuilder.build());
    }
}
