/*
 * Handles a tapped OneSignal notification. It logs any "customkey" value in the payload's
 * additional data and the id of a pressed action button, then brings HomePageActivity forward
 * through MyApplication.context.
 */
package com.galvania.news.notification;

import android.content.Intent;
import android.util.Log;

import com.galvania.news.Home.HomePageActivity;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

public class ExampleNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        OSNotificationAction.ActionType actionType = result.action.type;
        JSONObject data = result.notification.payload.additionalData;
        String customKey;

        if (data != null) {
            // optString with a null fallback returns null when the key is absent, so the log line
            // appears only when the payload carries customkey.
            customKey = data.optString("customkey", null);
            if (customKey != null)
                Log.i("OneSignalExample", "customkey set with value: " + customKey);
        }

        if (actionType == OSNotificationAction.ActionType.ActionTaken)
            Log.i("OneSignalExample", "Button pressed with id: " + result.action.actionID);

        // Open the home screen.
         Intent intent = new Intent(MyApplication.context, HomePageActivity.class);
         // Starting an activity from a non-activity context needs NEW_TASK, and REORDER_TO_FRONT
         // brings an existing HomePageActivity instance to the top instead of stacking another
         // one.
         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        MyApplication.context.startActivity(intent);
    }
}
