/*
 * Feeds FCM data messages to the messaging service and checks what it posts. A message without a
 * body posts nothing. A message with a body posts an auto-cancel notification on the "default"
 * channel with the app title and that body as its text. The notification's tap intent carries the
 * Custom value as the "Customer" extra, and launching MainActivity with that intent shows the body
 * in a view tagged 9000.
 */
package com.mivenix.corporationservice.seminar.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.mivenix.corporationservice.seminar.AppSession;
import com.mivenix.corporationservice.seminar.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MiveNixFirebaseMessagingServiceTest {

    @Test
    public void bodyPostsNotificationWhoseTapShowsTheMessage() throws Exception {
        AppSession.loggedIn();
        // setupService creates the service and runs its onCreate, as the system would before
        // delivering messages.
        MiveNixFirebaseMessagingService service = Robolectric.setupService(MiveNixFirebaseMessagingService.class);
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("Custom", "C01")));
        // With only "Custom" in the data and no "body", no notification is posted.
        assertEquals(0, shadowOf(manager).size());

        Map<String, String> data = new HashMap<>();
        data.put("body", "新研究報告已上架");
        data.put("Custom", "C01");
        service.onMessageReceived(new RemoteMessage(data));
        // getNotification(0) reads the notification posted under id 0.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("default", notification.getChannelId());
        // The service creates the "default" channel as well as posting to it.
        assertNotNull(manager.getNotificationChannel("default"));
        assertEquals("研究講座", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("新研究報告已上架", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // FLAG_AUTO_CANCEL makes the notification go away when it is tapped.
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);

        // getSavedIntent reads the Intent wrapped inside the PendingIntent that a tap would send.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("C01", tap.getStringExtra("Customer"));
        // setup() runs the activity through create, start and resume with the tap intent, as a
        // real launch would.
        MainActivity shown = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        // The integer tag 9000 is searched for from the content root, because the bar holding the
        // message has no id.
        TextView bar = shown.findViewById(android.R.id.content).findViewWithTag(9000);
        assertEquals("新研究報告已上架", bar.getText().toString());
    }
}
