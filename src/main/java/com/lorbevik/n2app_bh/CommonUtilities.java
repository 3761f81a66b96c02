package com.lorbevik.n2app_bh;

import android.content.Context;
import android.content.Intent;

public class CommonUtilities {

    static final String SERVER_URL = null;
    static final String BldgPhaseNo = "MATCBH";
    static final String ProjCode = "BH";
    static final String AppWebUrl = "http://app.example/";
    static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    static final String TAG = "One Beacon Hill";

    /**
     * Intent action used to display a message in the screen.
     */
    static final String DISPLAY_MESSAGE_ACTION =
            "com.lorbevik.n2app_bh.DISPLAY_MESSAGE";

    /**
     * Intent's extra that contains the message to be displayed.
     */
    static final String EXTRA_MESSAGE = "message";

    /**
     * Notifies UI to display a message.
     *
     * @param context application's context.
     * @param message message to be displayed.
     */
    static void displayMessage(Context context, String message) {
        // Receivers registered for DISPLAY_MESSAGE_ACTION read the text from the EXTRA_MESSAGE
        // extra.
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }

    /**
     * Whitespace-only text counts as empty, so "  " returns true. The null check comes first, so
     * trim() is never called on null.
     */
    static boolean isNullOrEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
