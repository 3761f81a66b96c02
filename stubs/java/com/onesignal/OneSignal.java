/*
 * Stand-in for the OneSignal SDK (com.onesignal): init keeps the handlers and gives the device a
 * user id kept across starts; deliver() is the push service's part, for a test or the start example.
 */
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

import java.util.UUID;

public class OneSignal {
    public enum OSInFocusDisplayOption { None, InAppAlert, Notification }

    public interface NotificationReceivedHandler {
        void notificationReceived(OSNotification notification);
    }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    private static Builder initialised;
    private static String userId;

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    public static OSPermissionSubscriptionState getPermissionSubscriptionState() {
        return new OSPermissionSubscriptionState(userId);
    }

    /** Hands a notification to the received handler and, when it is opened, to the opened one. */
    public static void deliver(String body, JSONObject additionalData, boolean opened) {
        OSNotification notification = new OSNotification();
        notification.payload = new OSNotificationPayload();
        notification.payload.body = body;
        notification.payload.additionalData = additionalData;
        if (initialised.receivedHandler != null) {
            initialised.receivedHandler.notificationReceived(notification);
        }
        if (opened && initialised.openedHandler != null) {
            OSNotificationOpenResult result = new OSNotificationOpenResult();
            result.notification = notification;
            initialised.openedHandler.notificationOpened(result);
        }
    }

    public static class Builder {
        private final Context context;
        private NotificationReceivedHandler receivedHandler;
        private NotificationOpenedHandler openedHandler;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler) {
            receivedHandler = handler;
            return this;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            openedHandler = handler;
            return this;
        }

        /**
         * The option is ignored, while OneSignal uses it to choose how a notification shows with
         * the app in front.
         */
        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            return this;
        }

        public void init() {
            android.content.SharedPreferences prefs = context.getSharedPreferences("OneSignal", Context.MODE_PRIVATE);
            if (!prefs.contains("userId")) {
                // The id is made here on the device, not given by OneSignal's servers on
                // registration.
                prefs.edit().putString("userId", UUID.randomUUID().toString()).commit();
            }
            userId = prefs.getString("userId", null);
            initialised = this;
        }
    }
}
