/*
 * Stand-in for the OneSignal 3 client API (com.onesignal): the served 3.x needs firebase-messaging 17
 * or older, which is not served, and 4.x and later lack these calls. The id under which
 * displayNotification posted a notification.
 */
package com.onesignal;

public class OSNotificationDisplayedResult {
    public final int androidNotificationId;

    OSNotificationDisplayedResult(int androidNotificationId) {
        this.androidNotificationId = androidNotificationId;
    }
}
