/*
 * Stand-in for the OneSignal 3 client API (com.onesignal): the served 3.x needs firebase-messaging 17
 * or older, which is not served, and 4.x and later lack these calls. What the opened
 * handler gets: the notification and the action that opened it.
 */
package com.onesignal;

public class OSNotificationOpenResult {
    public final OSNotification notification;
    public final OSNotificationAction action;

    OSNotificationOpenResult(OSNotification notification, OSNotificationAction action) {
        this.notification = notification;
        this.action = action;
    }
}
