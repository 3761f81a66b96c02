/*
 * Stand-in for OneSignal's OSNotification: the notification that arrived.
 */
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload;
}
