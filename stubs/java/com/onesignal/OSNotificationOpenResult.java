/*
 * Stand-in for OneSignal's OSNotificationOpenResult: the notification that was opened.
 */
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification;
}
