/*
 * Stand-in for OneSignal's OSPermissionSubscriptionState: the device's subscription, with the
 * user id that init gave it.
 */
package com.onesignal;

public class OSPermissionSubscriptionState {
    private final OSSubscriptionState subscriptionStatus;

    OSPermissionSubscriptionState(String userId) {
        subscriptionStatus = new OSSubscriptionState(userId);
    }

    public OSSubscriptionState getSubscriptionStatus() {
        return subscriptionStatus;
    }

    public static class OSSubscriptionState {
        private final String userId;

        OSSubscriptionState(String userId) {
            this.userId = userId;
        }

        public String getUserId() {
            return userId;
        }
    }
}
