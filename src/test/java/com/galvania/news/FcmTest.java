/*
 * Exercises the app's Firebase services through the intents Android would deliver. A token refresh
 * keeps the instance id while NOTIFICATION is on and deletes it while that flag is off. Each data
 * entry of a message posts a notification whose tap opens its news item. entry builds one entry as
 * JSON under "android", and startService finds the service for the action from the manifest.
 */
package com.galvania.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galvania.news.utils.SharedObjects;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

public class FcmTest extends Harness {
    /**
     * Notifications are read from Robolectric's shadow of the system notification manager.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    /**
     * Arguments are pasted in unescaped, so they must hold no quote or backslash; a null link
     * leaves the link key out.
     */
    private static String entry(String alert, String link, String relatedValue) {
        return "{\"android\":{\"alert\":\"" + alert + "\"" + (link == null ? "" : ",\"link\":\"" + link + "\"")
                + ",\"relatedvalue\":\"" + relatedValue + "\"}}";
    }

    private static void receive(Bundle message) {
        startService(new Intent("com.google.firebase.MESSAGING_EVENT").putExtras(message));
    }

    private static String text(Notification notification, String key) {
        return notification.extras.getCharSequence(key).toString();
    }

    @Test
    public void tokenRefreshKeepsTheTokenWhilePushIsOn() throws InterruptedException {
        // With push switched on, a refresh must leave the token as it was. There is no change to
        // wait for, so a fixed sleep gives the service time to run.
        new SharedObjects(app).preferencesEditor.setBoolean("NOTIFICATION", true);
        String token = FirebaseInstanceId.getInstance().getToken();
        startService(new Intent("com.google.firebase.INSTANCE_ID_EVENT"));
        Thread.sleep(300);
        assertEquals(token, FirebaseInstanceId.getInstance().getToken());
    }

    @Test
    public void tokenRefreshDeletesTheInstanceIdWhilePushIsOff() {
        String token = FirebaseInstanceId.getInstance().getToken();
        startService(new Intent("com.google.firebase.INSTANCE_ID_EVENT"));
        // The flag is never saved here, so it reads as false; the test waits until the token
        // differs.
        waitUntil(() -> !token.equals(FirebaseInstanceId.getInstance().getToken()));
    }

    @Test
    public void eachDataEntryPostsANotificationThatOpensItsNews() {
        Bundle message = new Bundle();
        // Each bundle key holds one entry. Per the asserts, the notification id is the
        // relatedvalue, the title is the app name, and the text is the alert without its "We have
        // published a new topic " prefix.
        message.putString("first", entry("We have published a new topic Counting begins", "https://n/101", "101"));
        message.putString("second", entry("We have published a new topic Turnout is high", "https://n/102", "102"));
        receive(message);

        assertEquals(2, notifications.size());
        Notification first = notifications.getNotification(101);
        assertEquals(app.getString(R.string.app_name), text(first, Notification.EXTRA_TITLE));
        assertEquals("Counting begins", text(first, Notification.EXTRA_TEXT));
        assertEquals("Turnout is high", text(notifications.getNotification(102), Notification.EXTRA_TEXT));
        // The content intent is a PendingIntent; its saved intent shows the activity and the
        // NewsID extra it will start.
        Intent tap = shadowOf(first.contentIntent).getSavedIntent();
        assertEquals(NewsDetailActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("101", tap.getStringExtra("NewsID"));
    }

    @Test
    public void anEntryMissingAKeyIsSkipped() {
        Bundle message = new Bundle();
        // An entry without a link posts nothing, while the other entry in the same message still
        // does.
        message.putString("broken", entry("We have published a new topic No link", null, "103"));
        message.putString("whole", entry("We have published a new topic Results", "https://n/104", "104"));
        receive(message);

        assertEquals(1, notifications.size());
        assertNotEquals(null, notifications.getNotification(104));
    }

    @Test
    public void aMessageWithoutDataPostsItsNotification() {
        Bundle news = new Bundle();
        news.putString("first", entry("We have published a new topic Counting begins", "https://n/101", "101"));
        ServiceController<?> service = startService(new Intent("com.google.firebase.MESSAGING_EVENT").putExtras(news));
        Bundle message = new Bundle();
        message.putString("gcm.notification.title", "Polls close");
        message.putString("gcm.notification.body", "Counting starts at eight");
        // The same service instance gets a second start, with start id 2, as a later message
        // would.
        service.withIntent(new Intent("com.google.firebase.MESSAGING_EVENT").putExtras(message)).startCommand(0, 2);

        // It neither replaces the news item's notification nor opens that item.
        assertEquals(2, notifications.size());
        // A message with only a notification part is posted under id 0 with its own title and
        // body, beside the news item's 101.
        Notification posted = notifications.getNotification(0);
        assertEquals("Polls close", text(posted, Notification.EXTRA_TITLE));
        assertEquals("Counting starts at eight", text(posted, Notification.EXTRA_TEXT));
        assertNull(shadowOf(posted.contentIntent).getSavedIntent().getStringExtra("NewsID"));
    }
}
