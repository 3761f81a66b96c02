/*
 * Decides on launch whether to skip the login form and, if not, checks the typed login against a
 * SOAP web service off the main thread. onCreate first applies the language stored under "lang" in
 * the "login" preferences, then leaves at once for HomeActivity when "logged" is present.
 * Otherwise a click on the login button starts a thread that runs login and posts its 1, 0 or -1
 * result, with the login id as the message object, to handler. handler runs on the main thread; on
 * success it stores "username" and "logged" and calls openHome, and otherwise it shows a toast.
 */
package com.lorbevik.n2app_bh;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Locale;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpsTransportSE;

/**
 * Launcher screen: logs the resident in with the web service, and opens Estate Info and Shuttle
 * Bus. A stored "logged" goes straight on to HomeActivity.
 */
public class LoginActivity extends Activity {

    /**
     * Same preferences file that Notifications and the tests open; it holds "lang", "username" and
     * "logged".
     */
    public static final String PREFS_NAME = "login";
    EditText edt_login_id, edt_password;
    /**
     * Last login thread started, null until a click passes the empty-field check; the tests join
     * it before idling the main looper.
     */
    Thread thread = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        Resources res = getResources();
        Configuration conf = res.getConfiguration();
        // The configuration is changed before setContentView so the layout's strings resolve in
        // the stored language; any other value, including the empty default, leaves the locale
        // untouched.
        if (settings.getString("lang", "").equals("zh")) { conf.locale = Locale.TRADITIONAL_CHINESE; }
        if (settings.getString("lang", "").equals("en")) { conf.locale = Locale.ENGLISH; }
        res.updateConfiguration(conf, res.getDisplayMetrics());

        // Only the key's presence is checked, not its "Y" value; the return skips setContentView,
        // so no view is bound.
        if (settings.contains("logged")) {
            openHome();
            return;
        }

        setContentView(R.layout.login);
        edt_login_id = (EditText) findViewById(R.id.edt_login_id);
        edt_password = (EditText) findViewById(R.id.edt_password);

        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is trimmed, but the password is passed on as typed.
                final String login_id = edt_login_id.getText().toString().trim();
                final String password = edt_password.getText().toString();
                if (CommonUtilities.isNullOrEmpty(login_id) || CommonUtilities.isNullOrEmpty(password)) {
                    Toast.makeText(LoginActivity.this, R.string.login_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Each accepted click starts a new thread and overwrites this field; the result
                // returns through handler because toasts and navigation happen on the main thread.
                thread = new Thread() {
                    public void run() {
                        // what carries the login result and obj carries the login id, which
                        // handleMessage stores as the username.
                        handler.obtainMessage(login(login_id, password), login_id).sendToTarget();
                    }
                };
                thread.start();
            }
        });
        findViewById(R.id.btn_estate_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, EstateInfo.class));
            }
        });
        findViewById(R.id.btn_shuttle_bus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ShuttleBus.class));
            }
        });
    }

    /** 1 when the web service accepts the login, 0 when it refuses, -1 when it can't be reached. */
    private int login(String login_id, String password) {
        SoapObject request = new SoapObject(SoapVal.serviceNameSpace, SoapVal.login_method);
        request.addProperty("login_id", login_id);
        request.addProperty("password", password);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // Marks the envelope for a .NET-style SOAP service before the request is attached.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        // HTTPS on port 443 with a 10000 ms timeout; host and path come from SoapVal.
        HttpsTransportSE httpTransport = new HttpsTransportSE(SoapVal.webservice_host, 443, SoapVal.webservice_ops, 10000);
        try {
            // The SOAP action is the namespace and the method name joined with no separator.
            httpTransport.call(SoapVal.serviceNameSpace + SoapVal.login_method, envelope);
            // Any answer that doesn't parse as "true" (case ignored) counts as refused: "True"
            // gives 1, and "false" or "yes" gives 0.
            return Boolean.parseBoolean(envelope.getResponse().toString()) ? 1 : 0;
        } catch (Exception exception) {
            exception.printStackTrace();
            return -1;
        }
    }

    /**
     * Created during field initialisation on the main thread, so its messages are handled there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only 1 stores the login; 0 and -1 show a toast and leave the form as it was.
            if (msg.what == 1) {
                SharedPreferences.Editor editor = getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit();
                editor.putString("username", (String) msg.obj);
                editor.putString("logged", "Y");
                // commit writes synchronously, so the flag is stored before HomeActivity starts.
                editor.commit();
                openHome();
            } else {
                Toast.makeText(LoginActivity.this, msg.what == 0 ? R.string.login_refused : R.string.login_no_conn,
                        Toast.LENGTH_LONG).show();
            }
        }
    };

    private void openHome() {
        startActivity(new Intent(LoginActivity.this, HomeActivity.class));
        // finish removes the login screen so that Back from home does not return to it.
        finish();
    }
}
