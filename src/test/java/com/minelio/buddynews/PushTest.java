/*
 * Checks that a push carrying only data becomes a notification on the daily_newspaper channel with
 * high importance and priority. Its title and text come from the data's title and body, and a tap
 * opens the splash screen.
 */
package com.minelio.buddynews;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PushTest extends AppTestSupport {

    @Test
    public void dataMessageBecomesHighPriorityNotificationOpeningSplash() {
        Bundle data = new Bundle();
        data.putString("title", "Breaking");
        data.putString("body", "Markets rally");
        // The service is built through Robolectric so its context is attached before the message
        // is handed over.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // The first notification posted is the one this message created.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("daily_newspaper", notification.getChannelId());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel("daily_newspaper").getImportance());
        assertEquals(Notification.PRIORITY_HIGH, notification.priority);
        assertEquals("Breaking", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Markets rally", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The saved intent inside the content PendingIntent shows which activity a tap opens.
        assertEquals(SplashScreen.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
