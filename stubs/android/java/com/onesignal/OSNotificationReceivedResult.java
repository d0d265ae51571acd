/*
 * Stand-in for the OneSignal 3 client API (com.onesignal): the served 3.x needs firebase-messaging 17
 * or older, which is not served, and 4.x and later lack these calls. What
 * NotificationExtenderService.onNotificationProcessing gets: the received payload.
 */
package com.onesignal;

public class OSNotificationReceivedResult {
    public final OSNotificationPayload payload;

    OSNotificationReceivedResult(OSNotificationPayload payload) {
        this.payload = payload;
    }
}
