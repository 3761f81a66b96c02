/*
 * Logs the body and additional data of each arriving OneSignal notification under a fixed tag, and
 * does nothing else.
 */
package com.lorbevik.n2app_bh;

import android.util.Log;

import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

/**
 * Logs each OneSignal notification that arrives.
 */
public class OSNotificationReceivedHandler implements OneSignal.NotificationReceivedHandler {

    private static final String TAG = "OneSignalExample";

    @Override
    public void notificationReceived(OSNotification notification) {
        Log.i(TAG, "Notification received: " + notification.payload.body
                + " data: " + notification.payload.additionalData);
    }
}
