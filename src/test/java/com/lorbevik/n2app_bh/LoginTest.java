/*
 * Exercises LoginActivity through its real buttons: accepted, refused and blank logins, the
 * stored-login shortcut, and the Estate Info and Shuttle Bus screens opened from it. loginWith
 * fills the fields, clicks login, joins the login thread and then drains the main looper, so the
 * handler's result is in place when a test checks it. The answers for "resident01" come from
 * WebServiceStub, which AppTest starts.
 */
package com.lorbevik.n2app_bh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    private LoginActivity loginWith(String login, String password) throws InterruptedException {
        LoginActivity login_screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login_screen.findViewById(R.id.edt_login_id)).setText(login);
        ((EditText) login_screen.findViewById(R.id.edt_password)).setText(password);
        login_screen.findViewById(R.id.btn_login).performClick();
        // thread stays null when the empty-field check refuses the click, leaving nothing to join.
        if (login_screen.thread != null) {
            login_screen.thread.join();
        }
        // Runs the message that the thread posted to the handler.
        shadowOf(Looper.getMainLooper()).idle();
        return login_screen;
    }

    @Test
    public void loginWithAnAccountOpensHome() throws Exception {
        // An accepted login stores the id as username along with the logged flag, opens home and
        // finishes.
        LoginActivity login_screen = loginWith("resident01", "bh2026");

        SharedPreferences settings = context.getSharedPreferences("login", Context.MODE_PRIVATE);
        assertEquals("resident01", settings.getString("username", ""));
        assertTrue(settings.contains("logged"));
        assertEquals(HomeActivity.class.getName(), shadowOf(login_screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login_screen.isFinishing());
    }

    @Test
    public void refusedLoginSaysSoAndStoresNothing() throws Exception {
        // A refused answer shows login_refused and leaves the preferences and navigation as they
        // were.
        LoginActivity login_screen = loginWith("resident01", "wrong");

        assertEquals(context.getString(R.string.login_refused), ShadowToast.getTextOfLatestToast());
        assertFalse(context.getSharedPreferences("login", Context.MODE_PRIVATE).contains("logged"));
        assertNull(shadowOf(login_screen).getNextStartedActivity());
    }

    @Test
    public void blankFieldIsRefusedWithoutCallingTheService() throws Exception {
        // A password of only spaces is expected to count as empty, so no thread starts.
        LoginActivity login_screen = loginWith("resident01", "  ");

        assertNull(login_screen.thread);
        assertEquals(context.getString(R.string.login_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storedLoginGoesStraightToHome() {
        context.getSharedPreferences("login", Context.MODE_PRIVATE).edit().putString("logged", "Y").commit();
        // create alone is enough because the redirect happens inside onCreate.
        LoginActivity login_screen = Robolectric.buildActivity(LoginActivity.class).create().get();

        assertEquals(HomeActivity.class.getName(), shadowOf(login_screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login_screen.isFinishing());
    }

    @Test
    public void estateInfoOpensFromLoginAndLeadsBack() {
        LoginActivity login_screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login_screen.findViewById(R.id.btn_estate_info).performClick();
        Intent opened = shadowOf(login_screen).getNextStartedActivity();
        // EstateInfo is built from the intent that the login screen started.
        EstateInfo info = Robolectric.buildActivity(EstateInfo.class, opened).setup().get();

        assertEquals("Estate Info", ((TextView) info.getActionBar().getCustomView()).getText().toString());
        // Its tracker records a hit whose action is the screen title.
        assertEquals("Estate Info", info.tracker_EstateInfo.hits.get(0).get("action"));
        // Back is expected to start the login screen with only CLEAR_TOP set, instead of just
        // finishing.
        info.onBackPressed();
        Intent back = shadowOf(info).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
    }

    @Test
    public void shuttleBusOpensTheTimetablePdf() throws Exception {
        LoginActivity login_screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login_screen.findViewById(R.id.btn_shuttle_bus).performClick();
        ShuttleBus bus = Robolectric.buildActivity(ShuttleBus.class, shadowOf(login_screen).getNextStartedActivity()).setup().get();

        // The timetable button is expected to copy the raw shuttlebus PDF into the app's external
        // files folder and open it with an ACTION_VIEW intent of type application/pdf.
        bus.findViewById(R.id.btn_bus).performClick();
        Intent view = shadowOf(bus).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        File pdf = new File(bus.getExternalFilesDir(null), "shuttlebus.pdf");
        assertEquals(pdf.getPath(), view.getData().getPath());
        assertArrayEquals(bus.getResources().openRawResource(R.raw.shuttlebus).readAllBytes(), Files.readAllBytes(pdf.toPath()));

        // Even with a null item, the options handler leads back to the login screen.
        bus.onOptionsItemSelected(null);
        assertEquals(LoginActivity.class.getName(), shadowOf(bus).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shuttleBusWithoutAPdfViewerStaysOpen() {
        ShuttleBus bus = Robolectric.buildActivity(ShuttleBus.class).setup().get();
        // checkActivities makes starting an activity with no matching handler throw, as on a
        // device without a PDF viewer; the screen is expected to survive that and not finish.
        shadowOf(bus.getApplication()).checkActivities(true);

        bus.findViewById(R.id.btn_bus).performClick();
        assertFalse(bus.isFinishing());
    }
}
