/*
 * Turns an opened OneSignal notification into an intent for HomeActivity with "LoadPush" set, and
 * adds "PushUrl" from the payload's "noticeid" when it is present.
 */
package com.lorbevik.n2app_bh;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

/**
 * Opens the home page's push messages when a OneSignal notification is opened: the notice that
 * its additional data names under "noticeid", else the push message list.
 */
public class OSNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {

    /**
     * Not an activity context, which is why NEW_TASK is set on the intent below.
     */
    private final Context context;

    public OSNotificationOpenedHandler(Context context) {
        this.context = context;
    }

    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        JSONObject data = result.notification.payload.additionalData;
        Log.i("OneSignalExample", "Notification opened, data: " + data);

        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("LoadPush", "Y");
        // Null data or a missing key leaves PushUrl out, and HomeActivity then loads the list;
        // optString also returns a numeric id as text.
        if (data != null && data.has("noticeid")) {
            intent.putExtra("PushUrl", data.optString("noticeid"));
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
