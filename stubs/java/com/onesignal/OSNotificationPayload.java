/*
 * Stand-in for OneSignal's OSNotificationPayload: the text and the additional data sent.
 */
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public String body;
    public JSONObject additionalData;
}
