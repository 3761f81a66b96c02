/*
 * Base for the Robolectric tests: before each test it starts WebServiceStub and keeps the
 * application context. waitFor polls a condition while draining the main looper, so results posted
 * from background threads get handled. startHome writes the same preference keys that a successful
 * login writes and then builds HomeActivity.
 */
package com.lorbevik.n2app_bh;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import webservice.WebServiceStub;

/** Starts the web service stand-in; screens are started as the app starts them. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    Context context;

    @Before
    public void startWebService() throws Exception {
        WebServiceStub.start();
        context = RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, as background threads answer. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 10 seconds; if the condition is still false then, the final assert fails
        // with its message.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** HomeActivity as the login screen opens it, for the stored login. */
    HomeActivity startHome(String login, Intent intent) {
        // commit makes sure the values are in place before HomeActivity's onCreate reads them.
        context.getSharedPreferences("login", Context.MODE_PRIVATE).edit().putString("username", login).putString("logged", "Y").commit();
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }
}
