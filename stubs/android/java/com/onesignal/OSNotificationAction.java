/*
 * Stand-in for the OneSignal 3 client API (com.onesignal): the served 3.x needs firebase-messaging 17
 * or older, which is not served, and 4.x and later lack these calls. What opened a
 * notification: a button (ActionTaken, with its id) or the notification itself (Opened).
 */
package com.onesignal;

public class OSNotificationAction {
    public enum ActionType { Opened, ActionTaken }

    public final ActionType type;
    public final String actionID;

    OSNotificationAction(String actionID) {
        this.type = actionID == null ? ActionType.Opened : ActionType.ActionTaken;
        this.actionID = actionID;
    }
}
