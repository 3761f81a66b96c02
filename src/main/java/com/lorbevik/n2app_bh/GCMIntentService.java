/*
 * Handles push-service callbacks. On registration it reads the saved user name and language from
 * the "login" preferences and reports the registration ID to a SOAP web service. On a message it
 * posts a system notification and opens the Notifications activity with the text. The other
 * callbacks log, and most of them broadcast a status text through CommonUtilities.displayMessage.
 */
package com.lorbevik.n2app_bh;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

import java.util.Locale;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GCMIntentService extends GCMBaseIntentService {

    private static final String TAG = "GCMIntentService";
    public static final String PREFS_NAME = "login";

    /**
     * Android creates the service through this no-argument constructor, which hands the sender ID
     * from CommonUtilities to the base class.
     */
    public GCMIntentService() {
        super(CommonUtilities.SENDER_ID);
    }

    @Override
    protected void onRegistered(Context context, String registrationId) {

        Log.i(TAG, "Device registered: regId = " + registrationId);
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

        // A missing user name is sent to the server as an empty string.
        String login_val = settings.getString("username", "").toString();
        String lang_val = settings.getString("lang", "").toString();

        // This falls back to the JVM default locale, whereas EstateInfo falls back to the resource
        // configuration locale; on a device set to Chinese it gives "zh".
        if (lang_val.equals("")) {
            lang_val = Locale.getDefault().getLanguage();
        }

        // Only success is broadcast; on failure the stack trace is printed by register and the UI
        // gets no message.
        if (register(context, login_val, registrationId, lang_val)) {
            CommonUtilities.displayMessage(context, getString(R.string.gcm_registered));
        }

    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
        Log.i(TAG, "Device unregistered");
        CommonUtilities.displayMessage(context, getString(R.string.gcm_unregistered));
        if (!GCMRegistrar.isRegisteredOnServer(context)) {
            Log.i(TAG, "Ignoring unregister callback");
        }
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        Log.i(TAG, "Received message");

        String message = intent.getStringExtra("message");

        if (intent.hasExtra("message")) {

            GCMIntentService.generateNotification(getApplicationContext(), message);

            // Start activity
            Intent _intent = new Intent(context, Notifications.class);
            _intent.putExtra("PushMsg", message);
            // NEW_TASK is required because the activity is started from a service context, not
            // from an activity.
            _intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            startActivity(_intent);
        }
    }

    @Override
    protected void onDeletedMessages(Context context, int total) {
        Log.i(TAG, "Received deleted messages notification");
        // The count of deleted messages is substituted into the gcm_deleted format string.
        CommonUtilities.displayMessage(context, getString(R.string.gcm_deleted, total));
    }

    @Override
    public void onError(Context context, String errorId) {
        Log.i(TAG, "Received error: " + errorId);
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        // log message
        Log.i(TAG, "Received recoverable error: " + errorId);
        CommonUtilities.displayMessage(context, getString(R.string.gcm_recoverable_error, errorId));
        // The base class's return value decides whether a retry is made.
        return super.onRecoverableError(context, errorId);

    }

    private static void generateNotification(Context context, String message) {
        String title = context.getString(R.string.app_name);
        Intent notificationIntent = new Intent(context, HomeActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 and no flags give the same PendingIntent for every notification, and it
        // always opens HomeActivity rather than the message.
        PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new NotificationCompat.Builder(context)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(intent)
                .setSmallIcon(R.drawable.ic_launcher)
                .setWhen(System.currentTimeMillis())
                .build();
        // Asks for a blue LED cycle of 3000 ms on and 1000 ms off, plus the default vibration and
        // sound.
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.ledARGB = Color.BLUE;
        notification.ledOnMS = 3000;
        notification.ledOffMS = 1000;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_SOUND;
        // The fixed ID 1 means each new message replaces the previous notification instead of
        // adding another.
        notificationManager.notify(1, notification);

        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on, and the timed acquire releases the lock by
        // itself after 10000 ms.
        powerManager.newWakeLock(
                PowerManager.FULL_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                "TAG").acquire(10000);
    }

    /**
     * Sends the user name, token, device type and language to updateDeviceID. It blocks until the
     * HTTP call returns and gives true when no exception is thrown.
     */
    protected static boolean register(final Context context, String login, String device_token,
                                   String lang_val) {

        String soap_action = "http://webservice.example/" + "updateDeviceID";
        String namespace = "http://webservice.example/";
        SoapObject request = new SoapObject(namespace, "updateDeviceID");
        request.addProperty("login_id", login);
        request.addProperty("res_device_token", device_token);
        request.addProperty("device_type", "O");
        request.addProperty("lang", lang_val);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        // With dotNet set, ksoap2 formats the parameters in the way ASP.NET (.asmx) services
        // expect.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE httpTransport = new HttpTransportSE("https://service.example/WebService.asmx?WSDL");
        // Failures are printed and answered false, so the caller knows the server never got the token.
        try {
            httpTransport.call(soap_action, envelope);
            // The reply left in the envelope is not read, so true only means the call finished
            // without an exception.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
