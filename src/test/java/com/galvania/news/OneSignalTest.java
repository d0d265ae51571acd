/*
 * Drives the app's OneSignal notification handling under Robolectric. payload builds the intent
 * that starts the notification extension service. posted waits until the shadow
 * NotificationManager holds a notification with a given title. log gathers what the app wrote
 * under the OneSignalExample tag. The tests then replay a posted notification's content and button
 * intents to check how it opens, and start the local server to check the feature-news picture a
 * received notification gets.
 */
package com.galvania.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.galvania.news.Home.HomePageActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.stream.Collectors;

public class OneSignalTest extends Harness {
    private final Context app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    /**
     * The extras imitate a push. custom carries customkey with the value results, and buttons
     * holds one action with id read; the log checks look for both.
     */
    private static Intent payload(String title) {
        return new Intent("com.onesignal.NotificationExtender")
                .putExtra("title", title)
                .putExtra("body", "Tap to read")
                .putExtra("custom", "{\"customkey\":\"results\"}")
                .putExtra("buttons", "[{\"id\":\"read\",\"text\":\"Read\"}]");
    }

    /**
     * The notification can be posted after startService returns, so this waits for it first. The
     * findFirst().get() that follows then always has a match.
     */
    private Notification posted(String title) {
        waitUntil(() -> notifications.getAllNotifications().stream().anyMatch(n -> title.equals(titleOf(n))));
        return notifications.getAllNotifications().stream().filter(n -> title.equals(titleOf(n))).findFirst().get();
    }

    private static String titleOf(Notification notification) {
        // String.valueOf turns a missing title into the text "null" instead of throwing, so a
        // notification without a title simply matches nothing.
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    private static String log() {
        // All messages are joined into one string so a single contains call can find a line
        // anywhere in the log.
        return ShadowLog.getLogsForTag("OneSignalExample").stream().map(item -> item.msg).collect(Collectors.joining("\n"));
    }

    @Test
    public void openingANotificationLogsItsDataAndBringsHomeForward() {
        startService(payload("Results are in"));
        Notification notification = posted("Results are in");
        // Replaying the saved content intent stands for a tap on the notification body. It logs
        // the custom data but no button press, as the next two checks show.
        startService(shadowOf(notification.contentIntent).getSavedIntent());
        assertTrue(log().contains("customkey set with value: results"));
        assertFalse(log().contains("Button pressed"));

        // actions[0] is the Read button built from the payload's buttons. Its intent logs the
        // button id and starts the home screen.
        startService(shadowOf(notification.actions[0].actionIntent).getSavedIntent());
        assertTrue(log().contains("Button pressed with id: read"));
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
        // The flags must be exactly these two. NEW_TASK lets a non-activity context start an
        // activity, and REORDER_TO_FRONT brings an existing home screen forward instead of
        // stacking a new one.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, home.getFlags());
    }

    @Test
    public void receivedNotificationFetchesFeatureNewsAndShowsItsPicture() throws Exception {
        // The server supplies the feature news whose image becomes the notification's big picture.
        startServer();
        startService(payload("First"));
        Bitmap picture = (Bitmap) posted("First").extras.get(Notification.EXTRA_PICTURE);
        assertNotNull(picture);
        assertEquals(160, picture.getWidth());
        // The app shows the feature news image address as a toast, so the latest toast must be
        // that address on the test server.
        assertEquals("http://127.0.0.1:8089/img/news.png", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutFeatureNewsNotificationsStayPlain() throws Exception {
        startServer();
        // An empty news list means there is no feature news to take a picture from.
        server.data.put("news", new ArrayList<>());
        // The controller is kept so the later intent goes to the same running service.
        ServiceController<?> service = startService(payload("Empty list"));
        posted("Empty list");
        settle(500);
        // With the server stopped, the next fetch fails: this is the second case that must leave
        // the notification plain.
        server.stop();
        // startCommand(0, 2) delivers a second intent with start id 2 to the service already
        // created, without creating it again.
        service.withIntent(payload("API down")).startCommand(0, 2);
        assertNull(posted("API down").extras.get(Notification.EXTRA_PICTURE));
        settle(500);
        // No toast after both cases shows that neither an empty list nor a failed request reaches
        // the toast step.
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
