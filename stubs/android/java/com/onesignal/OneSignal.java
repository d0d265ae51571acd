/*
 * Stand-in for the OneSignal 3 client API (com.onesignal): the served 3.x needs firebase-messaging 17
 * or older, which is not served, and 4.x and later lack these calls. It keeps the
 * subscription in this app's preferences and hands opened notifications to the registered handler.
 */
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

public class OneSignal {
    static Context appContext;
    static NotificationOpenedHandler openedHandler;

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    /** Keeps whether this device wants push notifications, in the "OneSignal" preferences. */
    public static void setSubscription(boolean enable) {
        appContext.getSharedPreferences("OneSignal", Context.MODE_PRIVATE).edit()
                .putBoolean("subscribed", enable).apply();
    }

    /** One of NotificationExtenderService's notifications was opened, by a button when actionId is set. */
    static void notificationOpened(JSONObject additionalData, String actionId) {
        if (openedHandler != null) {
            openedHandler.notificationOpened(new OSNotificationOpenResult(
                    new OSNotification(new OSNotificationPayload(null, null, additionalData)),
                    new OSNotificationAction(actionId)));
        }
    }

    public static class Builder {
        private final Context context;
        private NotificationOpenedHandler handler;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.handler = handler;
            return this;
        }

        public void init() {
            appContext = context.getApplicationContext();
            openedHandler = handler;
        }
    }
}
