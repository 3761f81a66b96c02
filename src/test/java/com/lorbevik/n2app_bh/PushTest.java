/*
 * Covers both push paths: OneSignal notifications the user opens, and GCM registration and message
 * intents run through GCMIntentService. handle builds the intent service and calls handleIntent
 * directly, so its work is done before the assertions run. Results are read from the application's
 * recorded started activities and broadcasts, from the notification manager and from
 * WebServiceStub's DEVICES list.
 */
package com.lorbevik.n2app_bh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.gcm.GCMBaseIntentService;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import webservice.WebServiceStub;

public class PushTest extends AppTest {

    private void handle(Intent intent) {
        Robolectric.buildIntentService(GCMIntentService.class, intent).create().handleIntent();
    }

    @Test
    public void openedOneSignalNoticeOpensItOnHome() throws Exception {
        HomeActivity home = startHome("resident01", new Intent());
        OneSignal.deliver("New notice", new JSONObject().put("noticeid", "42"), true);

        // The opened handler starts HomeActivity from the application context, so the intent is
        // recorded on the application, not on home.
        Intent opened = shadowOf((Application) context).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), opened.getComponent().getClassName());
        // Building home from that intent shows noticeid 42 carried through PushUrl into the notice
        // page address.
        HomeActivity notice = Robolectric.buildActivity(HomeActivity.class, opened).setup().get();
        assertEquals("http://app.example/?id=resident01&lang=en&noticeid=42#Home/pushNotice",
                shadowOf(notice.mWebView).getLastLoadedUrl());
    }

    @Test
    public void openedNotificationWithoutNoticeIdOpensPushMessages() throws Exception {
        startHome("resident01", new Intent());
        // Empty additional data: LoadPush is set but PushUrl is left out.
        OneSignal.deliver("Hello", new JSONObject(), true);

        Intent opened = shadowOf((Application) context).getNextStartedActivity();
        assertEquals("Y", opened.getStringExtra("LoadPush"));
        assertFalse(opened.hasExtra("PushUrl"));
    }

    @Test
    public void gcmRegistrationIsSentToTheWebService() {
        // The registration is expected to take the username and language from these stored
        // preferences, not from the intent.
        context.getSharedPreferences("login", Context.MODE_PRIVATE).edit().putString("username", "resident02").putString("lang", "zh").commit();
        handle(new Intent(GCMBaseIntentService.ACTION_REGISTRATION).putExtra("registration_id", "gcm-reg-7"));

        assertTrue(WebServiceStub.DEVICES.stream().anyMatch(d -> "gcm-reg-7".equals(d.get("res_device_token"))
                && "resident02".equals(d.get("login_id")) && "zh".equals(d.get("lang"))));
        // The first broadcast carries the gcm_registered text in CommonUtilities.EXTRA_MESSAGE.
        Intent shown = shadowOf((Application) context).getBroadcastIntents().get(0);
        assertEquals(context.getString(R.string.gcm_registered), shown.getStringExtra(CommonUtilities.EXTRA_MESSAGE));
    }

    @Test
    public void gcmRegistrationTheServiceNeverGotIsNotShownAsRegistered() throws Exception {
        // With the service stopped the registration call fails, and no broadcast at all is
        // expected.
        WebServiceStub.stop();
        handle(new Intent(GCMBaseIntentService.ACTION_REGISTRATION).putExtra("registration_id", "gcm-reg-8"));

        assertTrue(shadowOf((Application) context).getBroadcastIntents().isEmpty());
    }

    @Test
    public void gcmMessageNotifiesAndLeadsToPushMessages() {
        handle(new Intent(GCMBaseIntentService.ACTION_MESSAGE).putExtra("message", "Lift maintenance today"));

        NotificationManager manager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
        // Notification id 1, whose content intent targets HomeActivity.
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals(HomeActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // The message also starts the Notifications screen, which shows the text and whose button
        // leads to home with LoadPush.
        Intent opened = shadowOf((Application) context).getNextStartedActivity();
        Notifications screen = Robolectric.buildActivity(Notifications.class, opened).setup().get();
        assertEquals("Lift maintenance today", ((TextView) screen.findViewById(R.id.txt_push_msg)).getText().toString());
        screen.findViewById(R.id.btn_push_msg).performClick();
        assertEquals("Y", shadowOf(screen).getNextStartedActivity().getStringExtra("LoadPush"));
    }

    @Test
    public void gcmMessageWithoutTextRaisesNothing() {
        // An intent without a "message" extra raises no notification and starts no screen.
        handle(new Intent(GCMBaseIntentService.ACTION_MESSAGE).putExtra("other", "x"));

        NotificationManager manager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
        assertNull(shadowOf((Application) context).getNextStartedActivity());
    }
}
