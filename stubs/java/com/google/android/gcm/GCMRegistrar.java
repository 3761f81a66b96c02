/*
 * Stand-in for the GCM client library's GCMRegistrar: whether the app has told its server about
 * the registration, as stored in the library's preferences.
 */
package com.google.android.gcm;

import android.content.Context;

public final class GCMRegistrar {
    public static boolean isRegisteredOnServer(Context context) {
        // Unlike the GCM library, ignores the flag's expiry time.
        return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE)
                .getBoolean("onServer", false);
    }
}
